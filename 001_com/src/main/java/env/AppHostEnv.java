package env;

import android.content.Context;

/**
 * The host app's environment, handed to the engine's logger settings.
 */
public class AppHostEnv {

    public final Context context;

    public AppHostEnv(Context context) {
        this.context = context;
    }
}
