// Stand-in for Mars xlog's Log (not served by any registry here): writes to android.util.Log.
package com.tencent.mars.xlog;

public final class Log {

    private Log() {}

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
