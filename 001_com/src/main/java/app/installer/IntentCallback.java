/*
 * Callback through which a received Intent, such as an installer status result, is handed back to
 * its caller.
 */
package app.installer;

import android.content.Intent;

public interface IntentCallback {
    void onIntentReceived(Intent intent);
}
