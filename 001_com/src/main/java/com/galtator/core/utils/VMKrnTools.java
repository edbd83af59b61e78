/*
 * Binds Java to the native library vmkrntools, loaded once when the class is initialised, and
 * exposes its calls as static methods: setup with framebuffer size and sub-window count, window
 * placement on a Surface, frame capture and FPS statistics, and input injection. Two overloads
 * take a MotionEvent instead of a raw long. They read the event's private mNativePtr field by
 * reflection and pass that pointer to the native input calls. The Field is looked up once and
 * cached in a static shared by both overloads. initKrnSysDir is a thin wrapper that hands two
 * paths to setsdrKrn and drops its int result.
 */
package com.galtator.core.utils;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.Surface;

import com.galtator.core.utils.reflect.ReflectionHelper;

import java.lang.reflect.Field;

public class VMKrnTools {

    public static native boolean vmkrntools_init(int width, int height, int stride, int maxsubwnd);

    public static native int setsdrKrn(String krnPath, String sdrPath);

    public static native int vmkrntools_getFps();

    public static native void vmkrntools_enableFpsStats(boolean enable);

    public static native boolean vmkrntools_resetup_window(Surface surface, int id, int x, int y, int z, float transparent);

    public static native boolean vmkrntools_resetup_window2(Surface surface, int id, int x, int y, int z, float transparent, int subwnd_option);

    public static native boolean vmkrntools_removeSubWindow(int id);

    public static native void vmkrntools_reflushFramebuffer();

    public static native int[] vmkrntools_getSize();

    public static native byte[] vmkrntools_getFrameBufferRGBA();

    public static native long vmkrntools_getLastPostedBufferTime();

    public static native void vmkrntools_enableFrameBufferCapture(float scale);

    public static native Bitmap vmkrntools_getScreenShotBitmap();

    public static native boolean vmkrntools_setprop(boolean switchOnOff);

    public static native int vmkrntools_input_keyevent(int i);

    public static native int vmkrntools_input_event(int arg1, int arg2, long id, float arg3);

    public static native int vmkrntools_input_keyevent64(int i);

    public static native int vmkrntools_input_event64(int arg1, int arg2, long id, float arg3);

    static {
        // Runs before any native method in this class can be called, so every native entry point
        // resolves against this library.
        System.loadLibrary("vmkrntools");
    }

    public static Object mLock = new Object();
    /**
     * Cached reflective handle on MotionEvent.mNativePtr; it stays null until initMotionEventField
     * first runs, and all later input calls reuse it.
     */
    public static Field motionEventNativePtrField = null;

    /**
     * Double-checked lookup: the unsynchronised test skips the lock once the field is cached, and
     * the test inside mLock keeps two racing threads from both doing the lookup.
     */
    public static void initMotionEventField() {
        if (motionEventNativePtrField == null) {
            synchronized (mLock) {
                if (motionEventNativePtrField == null) {
                    motionEventNativePtrField = ReflectionHelper.getField(MotionEvent.class, "mNativePtr");
                }
            }
        }
    }

    /**
     * The native return code from setsdrKrn is dropped, so callers cannot tell whether the paths
     * were accepted.
     */
    public static void initKrnSysDir(final String kernelPath, final String dataPath) {
        setsdrKrn(kernelPath, dataPath);
    }

    /**
     * Turns a MotionEvent into its native pointer and forwards it with the other three arguments
     * unchanged to the long-taking native overload.
     */
    public static int vmkrntools_input_event(int arg1, int arg2, MotionEvent ent, float arg3) {
        try {
            initMotionEventField();
            // Only IllegalAccessException is caught here; any other exception thrown while reading
            // the field reaches the caller.
            return vmkrntools_input_event(arg1, arg2, motionEventNativePtrField.getLong(ent), arg3);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when the field read was refused, so -1 here means the pointer could not be
        // read, not a value from the native call.
        return -1;
    }

    public static int vmkrntools_input_event64(int arg1, int arg2, MotionEvent ent, float arg3) {
        try {
            initMotionEventField();
            return vmkrntools_input_event64(arg1, arg2, motionEventNativePtrField.getLong(ent), arg3);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
