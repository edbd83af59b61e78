package app.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PatternMatcher;

/**
 * Waits for the ROM's broadcast that one package was removed and hands it to the callback.
 */
public class UninstallResultReceiver extends BroadcastReceiver {
    public final String packageName;
    public final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
    public IntentCallback callback;

    public UninstallResultReceiver(String packageName) {
        this.packageName = packageName;
        intentFilter.addDataScheme("package");
        intentFilter.addDataSchemeSpecificPart(packageName, PatternMatcher.PATTERN_LITERAL);
    }

    public void setCallback(IntentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback != null) {
            callback.onIntentReceived(intent);
        }
    }
}
