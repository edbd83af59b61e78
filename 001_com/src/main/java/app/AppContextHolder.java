package app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;

import app.util.ProcessUtil;

/**
 * Holds the Application of this process, attached by EngineFacade.initialize, so that code
 * without a Context can reach it.
 */
public final class AppContextHolder {
    private static Application application;

    public static void attach(Application app) {
        application = app;
    }

    public static Application instance() {
        return application;
    }

    public static Application application() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static String getString(int resId) {
        return application.getString(resId);
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    /**
     * Name of this process, e.g. the package name followed by ":window" for that process.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return ProcessUtil.getProcessName(Process.myPid());
    }

    public static int getProcessId() {
        return Process.myPid();
    }

    /**
     * True when the app is built debuggable.
     */
    public static boolean isDebug() {
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
