/*
 * Shared constants for setting keys, an intent action, system property names and the int values
 * that go with them; it holds no behavior.
 */
package com.galtator.model;

public interface VMOSProperty {


    int VALUE_BACK_KEY_ON_LEFT  = 0;
    int VALUE_BACK_KEY_ON_RIGHT = 1;

    int VALUE_NAVIGATION_BAR_VISIBLE = 0;
    int VALUE_NAVIGATION_BAR_GONE    = 1;

    String KEY_GLOBAL_BACK_KEY_LOCATION        = "key_style";
    String KEY_GLOBAL_NAVIGATION_BAR_VISIBILITY = "navibar_visiable";
    String KEY_GLOBAL_FORCE_ORIENTATION         = "app_spec_orien";

    /** 声音焦点事件变化的 Intent Action */
    String ACTION_NOTIFY_AUDIO_FOCUS_CHANGE     = "android.intent.custom.action.AUDIO_FOCUS_CHANGE";
    String KEY_FOCUS_CHANGE                     = "focus_change";
    String KEY_DRIVER_TYPE_AUDIO                = "audio";
    String KEY_DRIVER_TYPE_CAMERA               = "camera";
    String KEY_DRIVER_TYPE_LOCATION            = "location";

    String VALUE_FUNC_NAME_CALL_AUDIO_FOCUS_CHANGE = "call_focus_change";

    String KEY_FUNC_NAME                = "func_name";

    String KEY_PROP_ROOT_ENABLED = "persist.root.enable";

    /**
     * Two step modes, numbered 0 and 1.
     */
    int STEP_MODE_PENETRATE = 0;
    int STEP_MODE_REAL = 1;

    /**
     * Integer forms of true and false, 1 and 0.
     */
    int TRUE       = 1;
    int FALSE      = 0;

    /**
     * The default is -100, outside the 0 to 3 range of the four explicit orientations, so it
     * cannot equal any of them.
     */
    int VALUE_ORIENTATION_DEFAULT = -100;
    int VALUE_ORIENTATION_LANDSCAPE         = 0;
    int VALUE_ORIENTATION_PORTRAIT          = 1;
    int VALUE_ORIENTATION_REVERSE_PORTRAIT  = 2;
    int VALUE_ORIENTATION_REVERSE_LANDSCAPE = 3;

    /**
     * The int is a port value and KEY_PROP_ADB_PORT below is the property name it sits beside.
     */
    int VALUE_ADB_PORT    = 5666;
    String KEY_PROP_ADB_PORT = "persist.adb.tcp.port";

    /**
     * Each proxy key already ends in '=', unlike every other key in this interface.
     */
    String KEY_PROXY_IP  = "vmproxy.ip=";
    String KEY_PROXY_PORT  = "vmproxy.port=";
    String KEY_PROXY_USERNAME = "vmproxy.usr=";
    String KEY_PROXY_PASSWORD = "vmproxy.pw=";
}
