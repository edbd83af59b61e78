/*
 * Holds a virtual machine's status code and three time values, builds them from a Cursor row, and
 * turns status codes back into constant names. The static isProgress, isRunning and isShutdown
 * checks take a raw int, so a code can be classified without building an instance. newInstance
 * reads only the columns it finds, so absent columns leave the defaults of STATUS_UNKNOWN and
 * zero.
 */
package com.galtator.model;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 虚拟机状态实体类
 */
public class VMOSStateInfo {

    /** 未知 */
    public static final int STATUS_UNKNOWN = 0;
    /** 未安装 */
    public static final int STATUS_NOT_INSTALLED = 1;
    /** 安装中 */
    public static final int STATUS_INSTALLING = 2;
    /** 升级中 */
    public static final int STATUS_UPGRADING = 3;
    /** 启动中 */
    public static final int STATUS_STARTING = 4;
    /** 运行中 */
    public static final int STATUS_RUNNING = 5;

    /** 关闭中 */
    public static final int STATUS_SHUTTING_DOWN = 6;
    /** 已关闭 */
    public static final int STATUS_SHUTDOWN = 7;

    /** 异常关闭 */
    public static final int STATUS_ABNORMAL_SHUTDOWN = 8;

    /** 判断虚拟机状态处于安装、升级、启动或关闭过程中 */
    public static boolean isProgress(int status) {
        // True for codes 2, 3, 4 and 6; the settled codes 5, 7 and 8, plus 0 and 1, give false.
        return STATUS_INSTALLING == status || STATUS_UPGRADING == status || STATUS_STARTING == status || STATUS_SHUTTING_DOWN == status;
    }

    /** 判断虚拟机状态为运行中 */
    public static boolean isRunning(int status) {
        return STATUS_RUNNING == status;
    }

    /** 判断虚拟机状态已关闭或异常关闭 */
    public static boolean isShutdown(int status) {
        // A normal shutdown (7) and an abnormal one (8) both count as shut down.
        return STATUS_SHUTDOWN == status || STATUS_ABNORMAL_SHUTDOWN == status;
    }

    /** 虚拟机状态 */
    private int status = STATUS_UNKNOWN;
    /** 启动时间戳 */
    private long bootTimestamp;
    /** 开机启动时间 */
    private long bootUptimeTimestamp;

    private long uptime;

    public static VMOSStateInfo newInstance(Cursor cursor) {
        // Reads the cursor's current row without moving it, so the caller must position the cursor
        // first.
        VMOSStateInfo entity = new VMOSStateInfo();
        int statusIndex = cursor.getColumnIndex("status");
        // getColumnIndex returns -1 for a missing column; the guard then skips it and the field
        // keeps its default.
        if (statusIndex > -1) {
            entity.status = cursor.getInt(statusIndex);
        }
        int bootTimeIndex = cursor.getColumnIndex("boot_timestamp");
        if (bootTimeIndex > -1) {
            entity.bootTimestamp = cursor.getLong(bootTimeIndex);
        }
        int bootUptimeIndex = cursor.getColumnIndex("boot_uptime_timestamp");
        if (bootUptimeIndex > -1) {
            entity.bootUptimeTimestamp = cursor.getLong(bootUptimeIndex);
        }

        int uptimeIndex = cursor.getColumnIndex("uptime");
        if (uptimeIndex > -1) {
            entity.uptime = cursor.getLong(uptimeIndex);
        }

        return entity;
    }

    /** 返回与给定值相等的公开常量名，找不到时返回值本身的字符串 */
    public static String valueToString(Object value) {
        if (null != value) {
            try {
                // getFields returns only public fields, and the instance fields are private, so
                // only the static constants are read; get(null) works for them because they are
                // static.
                Field[] fields = VMOSStateInfo.class.getFields();
                for (Field field : fields) {
                    try {
                        if (Modifier.isPublic(field.getModifiers())) {
                            String fieldValue = String.valueOf(field.get(null));
                            // Values are compared as strings, so Integer 5 and the string "5" both
                            // map to STATUS_RUNNING; the first matching field is returned.
                            if (fieldValue.equals(String.valueOf(value))) {
                                return field.getName();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }
        }
        // Reached for null, which gives "null", or when no constant matches, e.g. 42 gives "42".
        return String.valueOf(value);
    }

    public VMOSStateInfo() {
    }

    public long getBootTimestamp() {
        return bootTimestamp;
    }

    public long getBootUptimeTimestamp() {
        return bootUptimeTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public long getUptime() {
        return uptime;
    }

    public void setBootTimestamp(long bootTimestamp) {
        this.bootTimestamp = bootTimestamp;
    }

    public void setBootUptimeTimestamp(long bootUptimeTimestamp) {
        this.bootUptimeTimestamp = bootUptimeTimestamp;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUptime(long uptime) {
        this.uptime = uptime;
    }

    @Override
    public String toString() {
        return "VMOSStateInfo{" +
                "status=" + status +
                ", bootTimestamp=" + bootTimestamp +
                ", bootUptimeTimestamp=" + bootUptimeTimestamp +
                ", uptime=" + uptime +
                '}';
    }
}
