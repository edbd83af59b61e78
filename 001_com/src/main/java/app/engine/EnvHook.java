package app.engine;

import android.content.Context;

/**
 * The hook that holds a running VM's properties in the engine's process: installed for one VM when
 * it starts, removed when it stops.
 */
public class EnvHook {
    public int vmId = -1;

    public void install(Context context, int vmId) {
        this.vmId = vmId;
    }

    public void uninstall(Context context) {
        vmId = -1;
    }
}
