/*
 * Binds Java to the native library vmtools. It has the same surface as the kernel-tools class,
 * with setup, window placement, frame capture, FPS and input injection, plus a license check that
 * can throw. MotionEvent overloads of the input calls read the event's mNativePtr field by
 * reflection, using a Field cached once in a static. They pass that pointer to the native overload
 * that takes a long. No setup order is enforced in Java; it is up to the native side.
 */
package com.galtator.core.utils;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.Surface;

import com.galtator.core.utils.reflect.ReflectionHelper;

import java.lang.reflect.Field;

public class VMTools {
    public static native boolean vmtools_init(int width, int height, int stride, int maxsubwnd);

    public static native int vmtools_getFps();

    public static native void vmtools_enableFpsStats(boolean enable);

    public static native boolean vmtools_resetup_window(Surface surface, int id, int x, int y, int z, float transparent);

    public static native boolean vmtools_resetup_window2(Surface surface, int id, int x, int y, int z, float transparent, int subwnd_option);

    public static native boolean vmtools_removeSubWindow(int id);

    public static native void vmtools_reflushFramebuffer();

    public static native int[] vmtools_getSize();

    public static native byte[] vmtools_getFrameBufferRGBA();

    public static native long vmtools_getLastPostedBufferTime();

    public static native void vmtools_enableFrameBufferCapture(float scale);

    public static native Bitmap vmtools_getScreenShotBitmap();

    public static native boolean vmtools_setprop(boolean switchOnOff);

    public static native int vmtools_input_keyevent(int i);

    public static native int vmtools_input_event(int arg1, int arg2, long id, float arg3);

    public static native int vmtools_input_keyevent64(int i);

    public static native int vmtools_input_event64(int arg1, int arg2, long id, float arg3);

    /**
     * Declared with a broad throws Exception, so Java callers must handle a checked exception from
     * the native side. The type of the returned Object is not fixed here.
     */
    public static native Object vmtools_check_license(String arg1, String arg2, String arg3) throws Exception;

    static {
        // Loaded during class initialisation, before any static method in this class can run.
        System.loadLibrary("vmtools");
    }

    public static Object mLock = new Object();
    public static Field motionEventNativePtrField = null;

    /**
     * Same double-checked caching as elsewhere: the lock is taken only while the field is still
     * null, and the inner test stops a second lookup.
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
     * Forwards the MotionEvent's native pointer with the other arguments unchanged. If the
     * reflective read is refused, the native call is skipped and -1 is returned.
     */
    public static int vmtools_input_event(int arg1, int arg2, MotionEvent ent, float arg3) {
        try {
            initMotionEventField();
            return vmtools_input_event(arg1, arg2, motionEventNativePtrField.getLong(ent), arg3);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The 64-suffixed variant of the same pointer extraction, routed to vmtools_input_event64
     * instead.
     */
    public static int vmtools_input_event64(int arg1, int arg2, MotionEvent ent, float arg3) {
        try {
            initMotionEventField();
            return vmtools_input_event64(arg1, arg2, motionEventNativePtrField.getLong(ent), arg3);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return -1;
    }

}
