package app.util;

import android.app.Application;

import app.AppContextHolder;

/**
 * Prepares a process that the app did not start through EngineFacade (an engine service's
 * process): attaches its Application to AppContextHolder.
 */
public class ProcessInit {

    public static void init() {
        if (AppContextHolder.getContext() == null) {
            try {
                AppContextHolder.attach((Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
