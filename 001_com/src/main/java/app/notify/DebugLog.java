package app.notify;

import android.util.Log;

/**
 * Debug output of the engine and guest parts, written to Logcat.
 */
public class DebugLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
