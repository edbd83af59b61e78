package app.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.AppContextHolder;
import com.galtator.annotation.Nullable;
import log.Logger;

public class EngineEventDispatcher {
    public static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("engine-event-thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static volatile EngineCallback engineService = null;
    /**
     * The VM that engineService reports for. On a device each VM's engine has a process of its
     * own and this never changes; where engines share one process (Robolectric), it follows the
     * VM whose engine service was bound last.
     */
    public static int engineServiceVmId;

    public static void sendEventNow(int eventCode, @Nullable Bundle data) {
        if (data == null) {
            data = new Bundle();
        }

        data.putInt("code", 0);
        dispatch(true, eventCode, 2002, data);
    }

    public static void dispatch(final boolean immediately, final int eventCode, final int subcode, @Nullable final Bundle raw_data) {
        if (!isServiceAlive() || engineServiceVmId != EngineHolder.getVmId()) {
            Logger.debug("reconnect provider");
            int vmId = EngineHolder.getVmId();
            engineService = EngineCallback.Stub.asInterface(EnvInfoManager.getEngineCallbackBinder(AppContextHolder.getContext(), vmId));
            engineServiceVmId = vmId;
            Logger.debug("reconnect provider result: " + engineService);
        }

        if (engineService != null) {
            Runnable runnable = () -> notifyCallback(raw_data, eventCode, subcode);

            if (immediately) {
                runnable.run();
                return;
            }

            handler.post(runnable);
        }
    }

    public static boolean isServiceAlive() {
        boolean running = false;

        try {
            if (engineService != null && engineService.isRunning()) {
                running = true;
            }
        } catch (Exception e) {
        }

        return running;
    }

    public static void postEvent(final int eventCode, final int subcode, @Nullable final Bundle raw_data) {
        dispatch(false, eventCode, subcode, raw_data);
    }

    public static void postEventDefault(int eventCode, @Nullable Bundle data) {
        if (data == null) {
            data = new Bundle();
        }

        data.putInt("code", 0);
        postEvent(eventCode, 2002, data);
    }

    public static void notifyCallback(@Nullable final Bundle raw_data, int eventCode, int subcode) {
        try {
            Bundle data = raw_data != null ? raw_data : new Bundle();

            engineService.onEngineEvent(eventCode, subcode, data);
        } catch (Exception e) {
            Logger.error("vmos engine callback error: " + eventCode + ", " + e.getMessage());
        }
    }

    public static void postErrorMessage(int eventCode, int error, @Nullable String message, @Nullable Object... args) {
        Bundle data = new Bundle();
        data.putInt("code", error);
        if (!TextUtils.isEmpty(message)) {
            if (args != null && args.length > 0) {
                data.putString("message", String.format(message, args));
            } else {
                data.putString("message", message);
            }
        }

        postEvent(eventCode, 2003, data);
    }
}
