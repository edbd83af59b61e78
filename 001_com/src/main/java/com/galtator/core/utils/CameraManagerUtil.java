package com.galtator.core.utils;

import android.os.Bundle;

/**
 * The camera a VM's guest sees: the handler that the engine sets for the running VM, either the
 * default one (the guest's own camera HAL of the given API level) or one that redirects the camera
 * to a socket and reports its events.
 */
public class CameraManagerUtil {
    private static final CameraManagerUtil INSTANCE = new CameraManagerUtil();

    public CameraEventHandler handler;

    public static CameraManagerUtil getInstance() {
        return INSTANCE;
    }

    public void setHandler(CameraEventHandler handler) {
        this.handler = handler;
    }

    public interface OnCameraEventListener {
        void onCameraEvent(int event, Bundle extra);
    }

    public abstract static class CameraEventHandler {
        public final int apiLevel;

        public CameraEventHandler(int apiLevel) {
            this.apiLevel = apiLevel;
        }
    }

    public static class DefaultCameraEventHandler extends CameraEventHandler {
        public DefaultCameraEventHandler(int apiLevel) {
            super(apiLevel);
        }
    }

    public static class RedirectCameraEventHandler extends CameraEventHandler {
        public final OnCameraEventListener listener;
        public final String output;

        public RedirectCameraEventHandler(OnCameraEventListener listener, String output, int apiLevel) {
            super(apiLevel);
            this.listener = listener;
            this.output = output;
        }
    }
}
