/*
 * Shared constant table for an event channel: integer event type codes, integer procedure states,
 * and string keys with their matching VALUE_ strings. As interface fields they are all implicitly
 * public static final. Because they are compile-time constants, their values are copied into every
 * class that reads them, so a changed value only takes effect in code recompiled against it.
 * Several keys share the same string, so code that reads by either name reaches the same entry.
 */
package com.galtator.event;

public interface VMOSEvent {
    /**
     * Event type codes run consecutively from 1000 to 1038, so a new type added after 1038 stays
     * distinct; 1100 and 42 below sit outside that run.
     */
    int TYPE_VM_INSTALL = 1000;
    int TYPE_VM_START = 1001;
    int TYPE_VM_SHUTDOWN = 1002;
    int TYPE_VM_ABNORMAL_SHUTDOWN = 1003;
    int TYPE_VM_UNINSTALL = 1004;
    /**
     * Marked deprecated, so uses of it raise compiler warnings, but it still occupies 1005, so a
     * new type must not reuse that value.
     */
    @Deprecated
    int TYPE_VM_ENGINE_HEARTBEAT = 1005;
    /**
     * 引擎启动成功
     */
    int TYPE_VM_ENGINE_PREPARED = 1006;
    int TYPE_VM_INIT_CREATED = 1007;
    int TYPE_ROM_APP_CRASH = 1008;
    int TYPE_ROM_ROTATE = 1009;

    int TYPE_ROM_ROTATE_WITH_SIZE = 1010;
    int TYPE_ROM_ACTIVITY_RESUME = 1011;
    int TYPE_ROM_APP_INSTALLED = 1012;
    int TYPE_ROM_APP_UNINSTALLED = 1013;
    int TYPE_ROM_PROCESS_START = 1014;
    int TYPE_ROM_PROCESS_END = 1015;
    int TYPE_ROM_REQUEST_PERMISSION_EVENT = 1016;
    /**
     * VM升级事件
     */
    int TYPE_VM_UPGRADE = 1017;
    int TYPE_APP_INSTALL = 1018;
    int TYPE_APP_UNINSTALL = 1019;
    /**
     * 通知栏Notification
     */
    int TYPE_ROM_NOTIFICATION = 1020;
    int TYPE_ROM_AUDIO_FOCUS_REQUEST = 1021;
    int TYPE_ROM_AUDIO_FOCUS_ABANDON = 1022;
    int TYPE_ROM_AUDIO_SPEAKER_ON = 1023;
    int TYPE_ROM_AUDIO_MODE_CHANGED = 1024;
    /**
     * 通知当前app的内容发生变化
     */
    int TYPE_CONTENT_CHANGED = 1025;
    int TYPE_AUDIO_SOCKET_CONNECTED = 1026;
    int TYPE_REQUEST_LOCATION_UPDATES = 1027;
    int TYPE_REMOVE_UPDATES = 1028;
    int TYPE_CUSTOM_EVENT = 1029;
    int TYPE_CAMERA_FOCUS = 1030;
    int TYPE_CAMERA_FLASH = 1031;
    int TYPE_CAMERA_STOP = 1032;
    int TYPE_CAMERA_TAKE_PICTURE = 1033;
    int TYPE_CAMERA_START = 1034;
    int TYPE_CAMERA_CONNECT = 1035;
    int TYPE_CAMERA_DISCONNECT = 1036;
    int TYPE_ROM_MEDIA_SESSION = 1037;
    int TYPE_AUDIO_RECORDER_EVENT = 1038;

    /**
     * Lies outside the consecutive run above, so code that checks event types by range must handle
     * it separately.
     */
    int TYPE_VM_STATUS_CHANGED = 1100;
    /**
     * At 42 this is the only type code below 1000, so it cannot collide with the type run or with
     * the state codes 2000 to 2003.
     */
    int TYPE_CUSTOM_INTENT = 42;

    String KEY_COMMAND = "command";
    String KEY_MESSAGE = "message";
    String KEY_NAME = "name";
    String KEY_PACKAGE_NAME = "package_name";
    String KEY_USER_ID = "user_id";
    String KEY_STATUS = "status";
    String KEY_DATA = "data";
    String KEY_IS_PLAY = "isPlay";
    String KEY_ARTIST_NAME = "artistName";
    String KEY_ALBUM_NAME = "albumName";
    String KEY_TITLE = "title";
    String KEY_DURATION = "duration";
    String KEY_POSITION = "position";
    String KEY_IS_NEW_SDK = "is_new_sdk";

    String KEY_LEFT = "left";
    String KEY_BOTTOM = "bottom";
    String KEY_TOP = "top";
    String KEY_RIGHT = "right";
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";
    String KEY_WEIGHT = "weight";
    String KEY_PROCESS_TYPE = "process_type";
    /**
     * The four VALUE_PROCESS_TYPE_ strings are named as values for KEY_PROCESS_TYPE; matching
     * against them is exact and case-sensitive.
     */
    String VALUE_PROCESS_TYPE_ACTIVITY = "activity";
    String VALUE_PROCESS_TYPE_RECEIVER = "receiver";
    String VALUE_PROCESS_TYPE_SERVICE = "service";
    String VALUE_PROCESS_TYPE_PROVIDER = "provider";
    String KEY_APP_NAME = "app_name";
    String KEY_CODE = "code";
    String KEY_ACTIVITY_CLASS_NAME = "activity_class_name";
    String KEY_DISPLAY_ICON = "display_icon";
    String KEY_THREAD_NAME = "thread_name";
    String KEY_START_CALLBACK_TYPE = "start_callback_type";
    /**
     * An integer value named for KEY_START_CALLBACK_TYPE; it equals ACTION_START below, so the two
     * can only be told apart by the key they came with.
     */
    int VALUE_START_IN_MAIN_PROC = 1;
    String KEY_PROCESS_NAME = "process_name";
    String KEY_PERMISSION_GRANTED_ARRAY = "granted_permission_array";
    String KEY_PERMISSION_DENIED_ARRAY = "denied_permission_array";
    String KEY_PIXEL_FORMAT = "pixel_format";
    String KEY_QUALITY = "quality";
    /**
     * 媒体类型
     */
    String KEY_MEDIA_TYPE = "media_type";
    /**
     * 主进程CPU核数
     */
    String KEY_MAIN_PROC_CPU_COUNT = "main_proc_cpu_count";
    int VALUE_COUNT_MAIN_PROC_CPU_NUM = 2;
    String KEY_VM_ORIENTATION = "vm_orientation";
    String KEY_ID = "id";
    String KEY_SOLUTION = "solution";

    /**
     * 过程开始
     */
    int STATE_PROCEDURE_START = 2000;
    /**
     * 中间过程
     */
    int STATE_PROCEDURE_PROGRESS = 2001;
    /**
     * 调用成功
     */
    int STATE_PROCEDURE_SUCCEED = 2002;
    /**
     * 调用失败
     */
    int STATE_PROCEDURE_FAILURE = 2003;

    String KEY_CRASH_TYPE = "crash_type";
    String VALUE_CRASH_TYPE_APP = "app";
    String VALUE_CRASH_TYPE_NATIVE = "native";
    String VALUE_CRASH_TYPE_ANR = "anr";
    String KEY_STACK_TRACE = "stack_trace";

    String KEY_VM_PID = "vm_pid";

    String KEY_VM_ROTATE = "vm_rotate";
    String KEY_VM_WIDTH = "vm_width";
    String KEY_VM_HEIGHT = "vm_height";

    String KEY_SELF_CHANGE = "self_change";
    String KEY_NOTIFICATION_APP_ICON = "app_icon";
    /**
     * Same text as KEY_PACKAGE_NAME; likewise the notification app name and id keys equal
     * KEY_APP_NAME and KEY_ID, so one map cannot hold separate notification and general values
     * under them.
     */
    String KEY_NOTIFICATION_PACKAGE_NAME = "package_name";
    String KEY_NOTIFICATION_APP_NAME = "app_name";
    String KEY_NOTIFICATION_SYSTEM_APP = "is_system_app";
    String KEY_NOTIFICATION_ID = "id";
    String KEY_NOTIFICATION_WHEN = "when";
    String KEY_NOTIFICATION_NUMBER = "number";
    String KEY_NOTIFICATION_ACTION_TYPE = "action_type";
    String VALUE_NOTIFICATION_ACTION_TYPE_POSTED = "posted";
    String VALUE_NOTIFICATION_ACTION_TYPE_REMOVED = "removed";
    String KEY_NOTIFICATION_AUTO_CANCEL = "auto_cancel";
    String KEY_NOTIFICATION_PRIORITY = "priority";

    String KEY_SPEAKER_ON = "speaker_on";

    String KEY_IS_STATE_CHANGED = "isStateChanged";
    String KEY_DURATION_HINT = "duration_hint";
    String KEY_PROGRESS = "progress";

    String KEY_CAMERA_ID = "camera_id";
    String KEY_FOCUS_MODE = "focus_mode";
    /**
     * Integer actions 1 and 2 named for KEY_ACTION; an action read back as any other number
     * matches neither.
     */
    int ACTION_START = 1;
    int ACTION_STOP = 2;
    String KEY_ACTION = "action";
    String KEY_FLASH_MODE = "flash_mode";
    String KEY_URI = "uri";

    String KEY_AUDIO_MODE = "audio_mode";
    /**
     * Unlike its neighbours, this audio track key's text has no audio prefix, so it matches the
     * bare string mode.
     */
    String KEY_AUDIO_TRACK_MODE = "mode";
    String KEY_AUDIO_TRACK_BUFFER_SIZE = "buffer_size";
    String KEY_AUDIO_TRACK_CHANNEL_CONFIG = "channel_config";
    String KEY_AUDIO_TRACK_FORMAT = "audio_format";
    String KEY_AUDIO_TRACK_STREAM_TYPE = "stream_type";
    String KEY_AUDIO_TRACK_SAMPLE_RATE = "sample_rate_in_hz";
    String KEY_LOCATION_PROVIDER = "location_provider";
    String KEY_LOCATION_EXPIREAT = "location_expireAt";
    String KEY_LOCATION_FASTEST_INTERVAL = "location_fastest_interval";
    String KEY_LOCATION_HASHCODE = "location_hashCode";
    String KEY_LOCATION_INTERVAL = "location_interval";
    String KEY_LOCATION_NUMUPDATES = "location_numUpdates";
    String KEY_LOCATION_QUALITY = "location_quality";
    String KEY_LOCATION_SMALLESTDISPLACEMENT = "location_smallestDisplacement";
    String KEY_TOTAL_BYTES = "total_bytes";
    String KEY_CURRENT_BYTES = "current_bytes";
}
