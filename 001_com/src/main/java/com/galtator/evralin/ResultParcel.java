/*
 * Holds a result record with ids, codes, a list and a raw data string, sends it through an Android
 * Parcel, and can turn the data string into a JSONObject. The Parcel constructor reads fields in
 * the same order that writeToParcel writes them, and CREATOR lets the framework use that
 * constructor. toEventName is a separate static lookup from numeric codes to fixed name strings.
 */
package com.galtator.evralin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.engine2.EngineExchangeClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultParcel implements Parcelable {
    public int romId;
    public int response;
    public int mediaType;
    public int status;
    public int err;
    public List list = new ArrayList();
    public String data;
    public String requestId;

    public ResultParcel(int romId, int response, int err, int mediaType, int status, List list, String data, String requestId) {
        this.romId = romId;
        this.response = response;
        this.mediaType = mediaType;
        this.status = status;
        this.err = err;
        this.list = list;
        this.data = data;
        this.requestId = requestId;
    }

    //转成json
    public JSONObject toJsonObject() {
        // Parses data as a small text format: '#' separates groups, '=' splits a key from its
        // value, '|' separates entries, and ':' splits entry keys from their values. Every value
        // is stored as a string, and malformed pieces are skipped rather than failing the whole
        // result.
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt ignores a null value, so null data gives an empty object, while an empty
            // string gives {"src":""}.
            if (data == null || data.isEmpty()) {
                jsonObject.putOpt("src", data);
                return jsonObject;
            }
            // Example for the '#' branch: "apps=a:1|b:2#x=5" yields
            // {"apps":{"a":"1","b":"2"},"list":[{"x":"5"}]}. A group whose value contains '|'
            // becomes a nested object under its key, while a plain group becomes a one-entry
            // object in the list.
            boolean multiList = data.contains("#");
            if (multiList) {
                //多个list
                JSONArray resArray = new JSONArray();
                String[] mutiJson = data.split("#");
                for (int i = 0; i < mutiJson.length; i++) {
                    try {
                        String[] items = mutiJson[i].split("=");
                        String key = items[0];
                        // A group without '=' throws here and is dropped by the catch below; with
                        // more than one '=', only the text between the first two is kept.
                        String sinJson = items[1];
                        boolean hasJSONObj = sinJson.contains("|");
                        if (hasJSONObj) {
                            JSONObject resObject = new JSONObject();
                            String[] sourceItems = sinJson.split("\\|");
                            for (String item : sourceItems) {
                                try {
                                    String[] sourceKV = item.split(":");
                                    // Entries lacking ':' are skipped one at a time, so the rest
                                    // of the group still lands in resObject.
                                    resObject.putOpt(sourceKV[0], sourceKV[1]);
                                } catch (ArrayIndexOutOfBoundsException e) {
                                }

                            }
                            // Nested groups go on the top-level object, so a later group with the
                            // same key replaces an earlier one.
                            jsonObject.put(key, resObject);
                        } else {
                            JSONObject resObject = new JSONObject();
                            resObject.putOpt(key, sinJson);
                            resArray.put(resObject);
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }

                }
                if (resArray.length() > 0) {
                    // Added last, so this array replaces any nested group that was itself keyed
                    // list.
                    jsonObject.put("list", resArray);
                }
            } else {

                // Without '#', "a=1|b=2" gives {"a":"1","b":"2"} and "a=1" gives {"a":"1"}; text
                // with no '=' leaves the object empty.
                boolean hasJSONObj = data.contains("|");
                try {
                    if (hasJSONObj) {

                        String[] items = data.split("\\|");
                        for (String item : items) {
                            try {
                                String[] sinValues = item.split("=");
                                jsonObject.putOpt(sinValues[0], sinValues[1]);
                            } catch (ArrayIndexOutOfBoundsException e) {
                            }

                        }
                    } else {
                        String[] sinValues = data.split("=");
                        jsonObject.putOpt(sinValues[0], sinValues[1]);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        } catch (Exception e) {
            // Any other exception discards the partial output and falls back to the raw data under
            // src.
            e.printStackTrace();
            jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("src", data);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "ResultParcel{" +
                "romId=" + romId +
                ", response=" + response +
                ", mediaType=" + mediaType +
                ", status=" + status +
                ", err=" + err +
                ", list=" + list +
                ", data=" + data +
                ", requestId=" + requestId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(romId);
        dest.writeInt(response);
        dest.writeInt(mediaType);
        dest.writeInt(status);
        dest.writeInt(err);
        // writeList and readList must stay at the same position in both methods, and list elements
        // must be types a Parcel can write.
        dest.writeList(list);
        dest.writeString(data);
        dest.writeString(requestId);
    }

    public ResultParcel(Parcel in) {
        // readList appends into the list it is given, so a fresh list is set first.
        list = new ArrayList();
        romId = in.readInt();
        response = in.readInt();
        mediaType = in.readInt();
        status = in.readInt();
        err = in.readInt();
        // Element classes are resolved with the class loader that loaded EngineExchangeClient, so
        // custom Parcelable elements must be visible to that loader.
        in.readList(list, EngineExchangeClient.class.getClassLoader());
        data = in.readString();
        requestId = in.readString();
    }

    public static final Creator<ResultParcel> CREATOR = new Creator<ResultParcel>() {
        @Override
        public ResultParcel createFromParcel(Parcel source) {
            return new ResultParcel(source);
        }

        @Override
        public ResultParcel[] newArray(int size) {
            return new ResultParcel[size];
        }
    };

    /**
     * Picks a name by eventType first: for 7 and 15 the name depends on event, for 20 it depends
     * on status, and 2, 9 and 118 ignore both. Any unmatched combination returns an empty string;
     * for example, toEventName(7, 99, 0) is "" while toEventName(20, 0, 3) is "back_keyevent".
     */
    public static String toEventName(int eventType, int event, int status) {
        switch (eventType) {
            case 2:
                return "read_pkg_list_from_rom";
            case 7: {
                // install results are keyed by the event code
                switch (event) {
                    case -25:
                        return "install_success_25";
                    case -1:
                        return "install_failure";
                    case 1:
                        return "install_success";
                    case 10:
                        return "install_join_queue_success";
                    case 11:
                        return "install_join_queue_failed";
                    case 12:
                        return "install_src_null";
                    case 13:
                        return "install_not_support_type";
                    case 14:
                        return "install_critical_error";
                }
                return "";
            }
            case 9:
                return "starting up";
            case 15: {
                switch (event) {
                    case 1:
                        return "trace_install_event";
                    case 2:
                        return "trace_uninstall_event";
                    case 3:
                        return "trace_rom_process_start_event";
                    case 4:
                        return "trace_rom_process_end_event";
                    case 5:
                        return "trace_rom_uninstall_pkg_detect_event";
                    case 6:
                        return "trace_rom_audio_speaker_on_event";
                    case 7:
                        return "trace_rom_audio_mode_event";
                    case 8:
                        return "trace_rom_audio_req_focus_event";
                    case 9:
                        return "trace_rom_audio_aband_focus_event";
                    case 10:
                        return "trace_rom_request_permission_event";
                    case 11:
                        return "trace_rom_request_vm_rotation_value_event";
                    case 12:
                        return "trace_rom_request_vm_audio_volume_event";
                }
                return "";
            }
            case 20: {
                // common events are keyed by the status code
                switch (status) {
                    case 1:
                        return "throw_notification";
                    case 2:
                        return "capture_screen_path";
                    case 3:
                        return "back_keyevent";
                    case 4:
                        return "rom_rotate";
                }
                return "";
            }
            case 118:
                return "read_pkg_from_rom";
        }
        return "";
    }
}
