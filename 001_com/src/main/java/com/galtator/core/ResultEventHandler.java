/*
 * Takes engine results meant for one VM and turns each into one of three outcomes: a completed
 * PendingRequests entry, a completed ResultWaiter, or an event Bundle posted through
 * EngineEventDispatcher. A PendingRequests entry is keyed either by the parcel's request id or by
 * a string built from parcel data. onEngineResult filters by VM id, then dispatchEvent picks a
 * handler from parcel.response. A handler returns true when it consumed the parcel; false makes
 * dispatchEvent post a generic event whose code equals the response code. Exceptions raised during
 * dispatch are logged and not passed back to the caller of onEngineResult.
 */
package com.galtator.core;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import app.engine.EngineEventDispatcher;
import app.engine2.EngineExchangeClient;
import storage.PathUtil;
import async.PendingRequests;
import result.ResultWaiter;
import app.notify.IntentJson;

import com.galtator.core.utils.VibratorManagerUtil;
import com.galtator.exception.VMOSEngineException;
import com.galtator.evralin.ResultParcel;
import com.galtator.evralin.protocol.ExFileParcel;

import log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives engine results for one VM and routes each by its response code to a handler. Handlers
 * store results in PendingRequests or ResultWaiter, or post events through EngineEventDispatcher.
 */
public class ResultEventHandler implements EngineExchangeClient.OnEngineMessageListener {
    /**
     * Filters incoming parcels against their romId, and is also the base for resolving VM-relative
     * paths through PathUtil.getVmDir.
     */
    public final int vmId;
    /**
     * May be null; runCallback checks before calling it.
     */
    public final Listener callback;

    public ResultEventHandler(int vmId, Listener listener) {
        this.vmId = vmId;
        this.callback = listener;
    }

    /**
     * Raw engine messages are ignored; only ResultParcel results are acted on.
     */
    @Override
    public void onEngineMessage(int type, int msg1, int msg2, List obj) {

    }

    @Override
    public void onEngineResult(ResultParcel parcel) {
        // A parcel whose romId differs from vmId is dropped without any event or completion.
        if (vmId == parcel.romId) {
            dispatchEvent(parcel);
        }
    }

    /**
     * Takes the filePath of each ExFileParcel in the list and skips any other element. A null list
     * still completes the request, with an empty list, so the waiter is not left open.
     */
    public final boolean handleFileEvent(ResultParcel parcel) {
        // Media type 3 passes paths through exactly as the engine sent them.
        if (parcel.mediaType == 3) {
            List<String> result = new ArrayList<>();
            if (parcel.list != null) {
                for (Object obj : parcel.list) {
                    if (obj instanceof ExFileParcel) {
                        result.add(((ExFileParcel) obj).filePath);
                    }
                }
            }
            PendingRequests.complete(parcel.requestId, result);
        } else {
            List<String> result = new ArrayList<>();
            if (parcel.list != null) {
                for (Object obj : parcel.list) {
                    if (obj instanceof ExFileParcel) {
                        // Other media types resolve each path against the VM directory, so
                        // "a/b.txt" becomes the absolute path of getVmDir(vmId)/a/b.txt.
                        result.add(new File(PathUtil.getVmDir(vmId), ((ExFileParcel) obj).filePath).getAbsolutePath());
                    }
                }
            }
            PendingRequests.complete(parcel.requestId, result);
        }
        // Always returns true, so no generic event is posted for response 2.
        return true;
    }

    /**
     * A media type outside 1, 2, 4, 5 and 6 returns false, and dispatchEvent then posts the
     * generic event. A JSONException thrown by sendJson propagates to dispatchEvent's catch and is
     * logged.
     */
    public final boolean handleScreenEvent(ResultParcel parcel) throws
            JSONException {
        if (parcel.mediaType == 1) {
            sendJson(parcel.data, 1020);
        } else if (parcel.mediaType == 2) {
            ResultWaiter.complete("take_screenshot", parcel.data);
        } else if (parcel.mediaType == 4) {
            Bundle data = new Bundle();
            try {
                // Rotation is mapped as 1 to landscape, 2 to reverse portrait and 3 to reverse
                // landscape; any other number, including 0, stays portrait. For example, "3"
                // yields vm_rotate 3 with REVERSE_LANDSCAPE.
                int value = Integer.parseInt(parcel.data);
                data.putInt("vm_rotate", value);
                int or = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                if (value == 1) {
                    or = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (value == 2) {
                    or = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                } else if (value == 3) {
                    or = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                data.putInt("vm_orientation", or);
            } catch (Exception e) {
                // a non-numeric rotation is posted without rotation values
            }
            // Event 1009 is posted whether or not parsing succeeded.
            EngineEventDispatcher.postEventDefault(1009, data);
        } else if (parcel.mediaType == 5) {
            EngineEventDispatcher.postEventDefault(1010, IntentJson.toBundle(parcel.toJsonObject()));
        } else if (parcel.mediaType == 6) {
            sendJson(parcel.data, 1037);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Fills the array in the order dw, dh, dr, wr, and optInt gives 0 for a missing key. The
     * status 11 branch of handleAppEvent builds the same layout, but it completes under a fixed
     * key instead of the request id.
     */
    public final boolean handleDisplaySizeEvent(ResultParcel parcel) {
        JSONObject json = parcel.toJsonObject();
        int[] result = new int[]{json.optInt("dw"), json.optInt("dh"), json.optInt("dr"), json.optInt("wr")};
        PendingRequests.complete(parcel.requestId, result);
        return true;
    }

    /**
     * Returns true so that response 9 never produces the generic event, even when no listener is
     * set.
     */
    public final boolean runCallback() {
        Listener callback = this.callback;
        if (callback != null) {
            callback.onComplete();
        }
        return true;
    }

    /**
     * Throws JSONException when the text is not a JSON object, which ends the current dispatch.
     */
    public final void sendJson(String json, int eventCode) throws JSONException {
        Bundle data = IntentJson.toBundle(new JSONObject(json));
        EngineEventDispatcher.postEventDefault(eventCode, data);
    }

    /**
     * The pending key is "install_app_" followed by the parcel data, so a waiter must register
     * under that exact string. For example, data "/sdcard/a.apk" gives the key
     * "install_app_/sdcard/a.apk".
     */
    public final boolean handleInstallEvent(ResultParcel parcel) {
        Bundle data = new Bundle();
        data.putInt("media_type", parcel.mediaType);
        data.putInt("status", parcel.status);
        data.putString("data", parcel.data);
        Exception exception = null;
        String key = "install_app_" + parcel.data;
        // Statuses 1 and -25 count as success. Statuses -1000 and 10 post event 1018 with 2000 and
        // leave the request open. Statuses 11 to 14 attach an exception. Any other status falls
        // through with a null exception.
        switch (parcel.status) {
            case 1:
            case -25:
                PendingRequests.complete(key, true);
                EngineEventDispatcher.postEventDefault(1018, data);
                return true;
            case -1000:
            case 10:
                // This branch does not complete the pending request, so it stays open until a
                // later parcel with the same data settles it.
                EngineEventDispatcher.postEvent(1018, 2000, data);
                return true;
            case 11:
                exception = new VMOSEngineException("APK无法被添加到安装队列");
                break;
            case 12:
                exception = new FileNotFoundException(String.format("文件不存在 %s", parcel.data));
                break;
            case 13:
                exception = new InvalidParameterException("不支持的apk安装格式");
                break;
            case 14:
                exception = new VMOSEngineException("安装过程出错");
                break;
        }
        // Reached for statuses 11 to 14 and for every unlisted status; the request completes with
        // false either way.
        PendingRequests.completeWithException(key, false, exception);
        if (exception != null) {
            // The message key is added only when a specific exception was chosen.
            data.putString("message", exception.getMessage());
        }
        EngineEventDispatcher.postEvent(1018, -1, data);

        return true;
    }

    /**
     * The key is "uninstall_app_" followed by the data. Status -1001 posts event 1019 with 2000
     * without completing the request, status 1 completes it with true, and every other status
     * completes it with false and posts with -1.
     */
    public final boolean handleUninstallEvent(ResultParcel parcel) {
        Bundle data = new Bundle();
        data.putInt("media_type", parcel.mediaType);
        data.putInt("status", parcel.status);
        data.putString("data", parcel.data);
        String key = "uninstall_app_" + parcel.data;
        if (parcel.status == -1001) {
            EngineEventDispatcher.postEvent(1019, 2000, data);
        } else if (parcel.status == 1) {
            PendingRequests.complete(key, true);
            EngineEventDispatcher.postEventDefault(1019, data);
        } else {
            PendingRequests.complete(key, false);
            EngineEventDispatcher.postEvent(1019, -1, data);
        }
        return true;
    }

    /**
     * Responses with no branch here, and handlers that return false, leave sendEvent false and
     * fall through to the generic event below.
     */
    public final void dispatchEvent(ResultParcel parcel) {
        try {
            boolean sendEvent = false;
            if (parcel.response == 9) {
                sendEvent = runCallback();
            } else if (parcel.response == 7) {
                sendEvent = handleInstallEvent(parcel);
            } else if (parcel.response == 14) {
                sendEvent = handleUninstallEvent(parcel);
            } else if (parcel.response == 40) {
                sendEvent = handleTransferFileEvent(parcel);
            } else if (parcel.response == 2) {
                sendEvent = handleFileEvent(parcel);
            } else if (parcel.response == 20) {
                sendEvent = handleScreenEvent(parcel);
            } else if (parcel.response == 15) {
                sendEvent = handleAppEvent(parcel);
            } else if (parcel.response == 38) {
                sendEvent = handleDisplaySizeEvent(parcel);
            } else if (parcel.response == 59) {
                sendEvent = handleIntArrayResult(parcel);
            } else if (parcel.response == 61) {
                sendEvent = handleIntResult(parcel);
            } else if (parcel.response == 118) {
                // Empty data completes the request with null; otherwise the folder is resolved
                // under the VM directory, so "shared" becomes the absolute path of
                // getVmDir(vmId)/shared.
                String folderPath = TextUtils.isEmpty(parcel.data) ? null : new File(PathUtil.getVmDir(vmId), parcel.data).getAbsolutePath();
                PendingRequests.complete(parcel.requestId, folderPath);
                sendEvent = true;
            } else {
                switch (parcel.response) {
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                    case 52:
                    case 53:
                        // These responses hand back the raw data string unparsed.
                        PendingRequests.complete(parcel.requestId, parcel.data);
                        sendEvent = true;
                        break;
                }
            }
            // Posts under the response code itself; for example, response 20 with media type 7
            // becomes event 20 carrying media_type 7, the status and the data.
            if (!sendEvent) {
                Bundle data = new Bundle();
                data.putInt("media_type", parcel.mediaType);
                data.putInt("status", parcel.status);
                data.putString("data", parcel.data);
                EngineEventDispatcher.postEventDefault(parcel.response, data);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Type 0 plays a waveform built from the timings and amplitudes arrays, with repeat passed
     * through unchanged. Any other type is a one-shot vibration of the given duration and
     * amplitude. A missing key makes a get call throw JSONException, which propagates to
     * dispatchEvent's catch.
     */
    public final void vibrate(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        int type = json.getInt("type");
        if (type == 0) {
            int repeat = json.getInt("repeat");
            JSONArray timingsArray = json.getJSONArray("timings");
            long[] timings = new long[timingsArray.length()];
            for (int i = 0; i < timingsArray.length(); i++) {
                timings[i] = timingsArray.getLong(i);
            }
            JSONArray amplitudesArray = json.getJSONArray("amplitudes");
            int[] amplitudes = new int[amplitudesArray.length()];
            for (int i = 0; i < amplitudesArray.length(); i++) {
                amplitudes[i] = amplitudesArray.getInt(i);
            }
            VibratorManagerUtil.vibrator(timings, amplitudes, repeat);
        } else {
            int amplitude = json.getInt("amplitude");
            long duration = json.getLong("duration");
            VibratorManagerUtil.vibrator(duration, amplitude);
        }
    }

    /**
     * Most statuses read parcel.toJsonObject(), but statuses 15, 16 and 17 parse parcel.data
     * themselves. Status 12 completes a waiter instead of posting, and an unknown status returns
     * false so the generic event is posted.
     */
    public final boolean handleAppEvent(ResultParcel parcel) throws JSONException {
        JSONObject json = parcel.toJsonObject();
        Bundle data = new Bundle();
        if (parcel.status == 13) {
            data.putString("package_name", json.optString("pkg"));
            data.putString("activity_class_name", json.optString("p"));
            data.putString("app_name", json.optString("n"));
            EngineEventDispatcher.postEventDefault(1011, data);
        } else if (parcel.status == 1) {
            data.putString("package_name", json.optString("pkg"));
            data.putString("app_name", json.optString("n"));
            EngineEventDispatcher.postEventDefault(1012, data);
        } else if (parcel.status == 2) {
            data.putString("package_name", json.optString("pkg"));
            EngineEventDispatcher.postEventDefault(1013, data);
        } else if (parcel.status == 3 || parcel.status == 4) {
            data.putString("package_name", json.optString("pkg"));
            data.putString("process_name", json.optString("p"));
            data.putString("app_name", json.optString("n"));
            // Status 3 posts 1014 and status 4 posts 1015, with identical fields.
            EngineEventDispatcher.postEventDefault(parcel.status == 3 ? 1014 : 1015, data);
        } else if (parcel.status == 12) {
            // The waiter receives [current volume, max volume], with 0 for a missing key.
            ResultWaiter.completeArray("get_volume_level", new int[]{json.optInt("cvol"), json.optInt("max")});
        } else if (parcel.status == 10) {
            // Each list element is an object, and only one of its keys is read as the permission
            // name. Value -100 marks it denied, 100 marks it granted, and any other value is
            // ignored. For example, {"CAMERA":100} lands in the granted list.
            List<String> deniedPermission = new ArrayList<>();
            List<String> grantedPermission = new ArrayList<>();
            JSONObject jsonObject = json.optJSONObject("vmospkg");
            if (jsonObject != null) {
                data.putString("package_name", jsonObject.optString("p"));
                data.putString("app_name", jsonObject.optString("n"));
            }
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if (object == null) {
                        continue;
                    }
                    Iterator<String> iterator = object.keys();
                    if (iterator.hasNext()) {
                        String permission = iterator.next();
                        int value = object.optInt(permission);
                        if (value == -100) {
                            deniedPermission.add(permission);
                        } else if (value == 100) {
                            grantedPermission.add(permission);
                        }
                    }
                }
            }
            // Both arrays are always put into the bundle, even when they are empty.
            data.putStringArray("denied_permission_array", deniedPermission.toArray(new String[0]));
            data.putStringArray("granted_permission_array", grantedPermission.toArray(new String[0]));
            EngineEventDispatcher.postEventDefault(1016, data);
        } else if (parcel.status == 11) {
            // Completes under the fixed key "vmos_size" rather than the request id.
            PendingRequests.complete("vmos_size", new int[]{json.optInt("dw"), json.optInt("dh"), json.optInt("dr"), json.optInt("wr")});
        } else if (parcel.status == 6) {
            // True only when the data is exactly "1"; null or any other text gives false.
            data.putBoolean("speaker_on", "1".equals(parcel.data));
            EngineEventDispatcher.postEventDefault(1023, data);
        } else if (parcel.status == 7) {
            data.putInt("audio_mode", json.optInt("mode"));
            EngineEventDispatcher.postEventDefault(1024, data);
        } else if (parcel.status == 8) {
            data.putString("package_name", json.optString("pkg"));
            data.putInt("duration_hint", json.optInt("hint"));
            EngineEventDispatcher.postEventDefault(1021, data);
        } else if (parcel.status == 9) {
            // Event 1022 is posted even when no package name is present.
            if (!TextUtils.isEmpty(parcel.data)) {
                data.putString("package_name", parcel.data);
            }
            EngineEventDispatcher.postEventDefault(1022, data);
        } else if (parcel.status == 15) {
            JSONObject object = new JSONObject(parcel.data);
            data.putBoolean("self_change", object.optBoolean("selfChange"));
            data.putString("uri", object.optString("uri"));
            // The id is included only when the key exists, so a receiver can tell an absent id
            // from an empty one.
            if (object.has("id")) {
                data.putString("id", object.optString("id"));
            }
            EngineEventDispatcher.postEventDefault(1025, data);
        } else if (parcel.status == 16) {
            JSONObject object = new JSONObject(parcel.data);
            data.putString("package_name", object.optString("pkg"));
            data.putInt("location_quality", object.optInt("quality"));
            data.putLong("location_interval", object.optLong("interval"));
            data.putLong("location_fastest_interval", object.optLong("fastestInterval"));
            data.putInt("location_numUpdates", object.optInt("numUpdates"));
            data.putDouble("location_smallestDisplacement", object.optDouble("smallestDisplacement"));
            data.putString("location_provider", object.optString("provider"));
            data.putLong("location_expireAt", object.optLong("expireAt"));
            data.putInt("location_hashCode", object.optInt("hashCode"));
            // user_id defaults to -1 when absent, while the other numeric fields default to 0.
            data.putInt("user_id", object.optInt("userId", -1));
            EngineEventDispatcher.postEventDefault(1027, data);
        } else if (parcel.status == 17) {
            JSONObject object = new JSONObject(parcel.data);
            data.putString("package_name", object.optString("pkg"));
            data.putInt("location_hashCode", object.optInt("hashCode"));
            data.putInt("user_id", object.optInt("userId", -1));
            EngineEventDispatcher.postEventDefault(1028, data);
        } else if (parcel.status == 18) {
            data.putString("data", parcel.data);
            EngineEventDispatcher.postEventDefault(1029, data);
        } else if (parcel.status == 19) {
            // Posts no event but still returns true, so the vibration parcel produces no generic
            // event either.
            vibrate(parcel.data);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The pending key is parcel.data rather than the request id. Status -1002 leaves the request
     * open, status 2 completes it with true, and any other status completes it with false.
     */
    public final boolean handleTransferFileEvent(ResultParcel parcel) {
        Logger.debug("handleTransferFileInRomInsideEvent event = " + parcel);
        if (parcel.status != -1002) {
            if (parcel.status == 2) {
                PendingRequests.complete(parcel.data, true);
            } else {
                PendingRequests.complete(parcel.data, false);
            }
        }
        return true;
    }

    /**
     * Text that cannot be parsed, including null, completes with -1; for example, "42" gives 42
     * and "abc" gives -1.
     */
    public final boolean handleIntResult(ResultParcel parcel) {
        String data = parcel.data;
        int result;
        try {
            result = Integer.parseInt(data);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        PendingRequests.complete(parcel.requestId, result);
        return true;
    }

    /**
     * Expects a JSON array of integers, so "[1,2,3]" gives {1, 2, 3}. A parse failure completes
     * with an empty array, so the request still finishes.
     */
    public final boolean handleIntArrayResult(ResultParcel parcel) {
        String data = parcel.data;
        int[] result;
        try {
            JSONArray jsonArray = new JSONArray(data);
            result = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.getInt(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = new int[]{};
        }
        PendingRequests.complete(parcel.requestId, result);
        return true;
    }


    /**
     * Invoked by runCallback when a parcel with response 9 arrives for this VM.
     */
    public interface Listener {
        void onComplete();
    }
}
