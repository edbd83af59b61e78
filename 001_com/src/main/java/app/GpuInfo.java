/*
 * Reads the device GPU vendor and renderer strings by attaching a 1x1 OpenGL ES 2 surface to an
 * activity's window, and caches them in the "gpu" preferences file. probeGpu skips the probe when
 * both values are already stored. Otherwise the renderer callback writes both strings on the GL
 * thread and posts removal of the surface back to the view's thread. getCachedGpuInfo reads the
 * same keys and returns "unknown" for any value not yet written.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import log.Logger;

public class GpuInfo {
    public static final String KEY_GPU_VENDOR = "GPU_VENDOR";
    public static final String KEY_GPU_RENDERER = "GPU_RENDERER";

    public static Pair<String, String> getCachedGpuInfo(Context context) {
        final SharedPreferences prefs = getGpuPrefs(context.getApplicationContext());
        // The "unknown" default differs from the empty-string default that probeGpu checks, so
        // readers see "unknown" until a probe has stored values.
        final String vendor = prefs.getString(KEY_GPU_VENDOR, "unknown");
        final String renderer = prefs.getString(KEY_GPU_RENDERER, "unknown");
        Logger.debug("engin getDefaultGpuArg: %s, %s", vendor, renderer);
        return Pair.create(vendor, renderer);
    }

    public static void probeGpuFromActivity(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        probeGpu(decorView);
    }

    public static SharedPreferences getGpuPrefs(Context context) {
        // The reader and the writer open the same file name with the same flags.
        return context.getSharedPreferences("gpu", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static void probeGpu(View decorView) {
        try {
            final ViewGroup decor;
            if (decorView instanceof ViewGroup) {
                decor = (ViewGroup) decorView;
            } else {
                // When the decor view is not a ViewGroup, its parent is used as the container; if
                // that parent is not a ViewGroup either, the cast throws and the catch below
                // absorbs it.
                decor = (ViewGroup) decorView.getParent();
            }
            final Context context = decorView.getContext().getApplicationContext();
            final SharedPreferences prefs = getGpuPrefs(context);
            final String cachedRenderer = prefs.getString(KEY_GPU_RENDERER, "");
            final String cachedVendor = prefs.getString(KEY_GPU_VENDOR, "");
            // The probe runs if either key is missing or empty, so a partly filled cache causes
            // both values to be read again.
            if (TextUtils.isEmpty(cachedRenderer) || TextUtils.isEmpty(cachedVendor)) {
                // The weak reference lets the view tree be collected if the window goes away
                // before the GL thread calls back.
                final WeakReference<ViewGroup> decorRef = new WeakReference<>(decor);
                final GLSurfaceView surfaceView = new GLSurfaceView(decorView.getContext());
                surfaceView.setEGLContextClientVersion(2);
                // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and
                // no stencil.
                surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                // On top of the window content, translucent and sized 1x1 by the layout params
                // below.
                surfaceView.setZOrderOnTop(true);
                surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1, 1);
                surfaceView.setLayoutParams(lp);
                surfaceView.setRenderer(new GLSurfaceView.Renderer() {
                    @Override
                    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                        // Runs on the GL thread once the EGL context is current, which is when
                        // glGetString can return the strings.
                        Logger.debug(gl.glGetString(GL10.GL_RENDERER) + " read gpu args " + gl.glGetString(GL10.GL_VENDOR));
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString(KEY_GPU_RENDERER, gl.glGetString(GL10.GL_RENDERER));
                        edit.putString(KEY_GPU_VENDOR, gl.glGetString(GL10.GL_VENDOR));
                        // apply writes to disk asynchronously, so the GL thread is not blocked.
                        edit.apply();
                        final ViewGroup dx = decorRef.get();
                        if (dx != null) {
                            // removeView must run on the view's thread, so it is posted instead of
                            // being called from the GL thread.
                            dx.post(() -> removeSurfaceView(dx));
                        }
                    }

                    @Override
                    public void onSurfaceChanged(GL10 gl, int width, int height) {
                        //no action
                    }

                    @Override
                    public void onDrawFrame(GL10 gl) {
                        //no action
                    }

                    private void removeSurfaceView(ViewGroup dx) {
                        dx.removeView(surfaceView);
                    }
                });
                // Renders only on request; the renderer draws nothing and exists just for
                // onSurfaceCreated.
                surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                // If the reference is already cleared, no surface is added and no probe happens.
                if (decorRef.get() != null) {
                    decorRef.get().addView(surfaceView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
