/*
 * Collects string keys and names for lifecycle events, ad operations and binder metadata, two
 * default timeouts, and one static helper that renders a Bundle as readable text. The constants
 * carry no logic of their own. bundleToString prints any Bundle built with these keys, and it
 * swallows exceptions rather than propagating them.
 */
package com.evvalor.aidl;

import android.os.Bundle;

import java.util.Arrays;
import java.util.Set;

public interface IPluginEvent {

    public static final String EVENT_ON_CREATE = "onCreate";
    public static final String EVENT_ON_START = "onStart";
    public static final String EVENT_ON_RESUME = "onResume";
    public static final String EVENT_ON_PAUSE = "onPause";
    public static final String EVENT_ON_STOP = "onStop";
    public static final String EVENT_ON_DESTROY = "onDestroy";

    public static final String AD_TYPE_EVENT = "ad_type_event";
    public static final String INIT_AD_SDK = "init_ad_sdk";
    public static final String PREPARE_AD = "prepare_ad";
    public static final String LOAD_AD = "loadAd";
    public static final String SHOW_AD = "show_ad";
    public static final String PRELOAD_AD = "preload_ad";
    public static final String DISCARD_AD = "discard_ad";
    public static final String IS_AD_SDK_INITIALIZED = "is_ad_sdk_initialized";
    public static final String IS_AD_READY = "is_ad_ready";

    public static final String AD_CALLBACK_KEY = "ad_callback_key";
    public static final String HOST_CALLBACK_KEY = "host_callback_key";

    public static final String AD_ID_KEY = "ad_id_key";
    public static final String AD_POSITION_KEY = "ad_position_key";
    public static final String AD_CROSS_KEY = "ad_cross_key";
    public static final String AD_PICTURE_URL_KEY = "ad_picture_url_key";
    public static final String AD_START_TIMES_KEY = "ad_start_times_key";
    public static final String AD_JUMP_JSON_KEY = "ad_jump_json_key";
    public static final String THIRD_APP_PACKAGE_NAME = "third_app_package_name";
    public static final String GBOX_DEVICE_KEY = "gbox_device_key";
    public static final String AD_PRELOAD_KEY = "ad_preload_key";
    public static final String EXTRAS_KEY = "extras_key";
    public static final String AD_PROVIDER_TYPE = "ad_provider_type";

    public static final int EVENT_CODE_1 = 1;
    public static final int EVENT_CODE_2 = 2;
    public static final int EVENT_CODE_3 = 3;
    public static final int EVENT_CODE_4 = 4;
    public static final int EVENT_CODE_5 = 5;
    public static final int EVENT_CODE_6 = 6;

    public static final String TYPE_ACTIVITY_LIFECYCLE = "type_activity_lifecycle";
    public static final String BINDER_CLIENT_KEY = "binder_client";
    public static final String BINDER_PID_KEY = "binder_pid";
    public static final String OBJECT_ID_KEY = "object_id";
    public static final String PROCESS_NAME_KEY = "process_name";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String CLASS_NAME_KEY = "class_name";
    public static final String METHOD_NAME_KEY = "method_name";
    public static final String SHOW_FLOAT_BALL = "show_float_ball";

    /**
     * Both are in milliseconds: 4000 is four seconds and 15000 is fifteen seconds.
     */
    public static final long DEFAULT_AD_TIMEOUT_MS = 4000;
    public static final long DEFAULT_PRELOAD_TIMEOUT_MS = 15000;
    public static final String AD_TIMEOUT_KEY = "ad_timeout_key";
    public static final String AD_PRELOAD_TIMEOUT_KEY = "ad_preload_timeout_key";
    public static final String IS_AD_READY_KEY = "is_ad_ready_key";
    public static final String IS_AD_SDK_INITIALIZED_KEY = "is_ad_sdk_initialized_key";


    /**
     * Returns the empty string for a null bundle or when reading it throws, and "[]" for an empty
     * one. Otherwise keys appear in the key set's iteration order as key=value pairs separated by
     * ", ".
     */
    public static String bundleToString(Bundle bundle) {
        if (bundle != null) {
            try {
                StringBuilder sb = new StringBuilder("[");
                Set<String> keys = bundle.keySet();

                if (!keys.isEmpty()) {
                    for (String k : keys) {
                        sb.append(k).append("=");
                        // Bundle.get returns the value whatever its type, so one loop covers
                        // strings, numbers, arrays and nested bundles.
                        Object value = bundle.get(k);
                        // Object arrays such as String[] print element by element, so {"a","b"}
                        // gives [a, b] instead of the array's identity string.
                        if (value instanceof Object[]) {
                            Object[] arr = (Object[]) value;
                            sb.append(Arrays.toString(arr));
                        } else if (value != null && value.getClass().isArray()) {
                            // A primitive array such as int[] is not an Object[]; it is wrapped
                            // and the outer brackets are dropped.
                            String s = Arrays.deepToString(new Object[]{value});
                            // For example, an int[] {2, 3} wraps to "[[2, 3]]", and keeping
                            // characters 1 up to length minus 1 leaves "[2, 3]".
                            sb.append(s, 1, s.length() - 1);
                        } else {
                            // Other values, null included, go through append(Object), so null
                            // prints as "null".
                            sb.append(value);
                        }
                        sb.append(", ");
                    }
                    // Removes the trailing ", " left by the last pair; this is skipped for an
                    // empty key set, where there is nothing to remove.
                    sb.delete(sb.length() - 2, sb.length());
                }
                sb.append("]");
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
