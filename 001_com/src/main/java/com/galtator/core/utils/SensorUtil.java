/*
 * Static forwarding calls to the shared SensorManagerUtil instance, plus a battery-level reader
 * that falls back to the sticky battery broadcast and finally to 11.
 */
package com.galtator.core.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 虚拟机侧sensor相关工具类
 */
public class SensorUtil {
    /**
     * 检查传感器是否可用
     */
    public static boolean CheckSensorsSupport(int flags) {
        // All four wrappers use getInstance, so they act on whatever state initializeSensorManager
        // left there.
        return SensorManagerUtil.getInstance().CheckSensorsSupport(flags);
    }

    /**
     * 关闭传感器
     */
    public static void DisableSensors(int flags) {
        SensorManagerUtil.getInstance().DisableSensors(flags);
    }

    /**
     * 开启传感器
     */
    public static void EnableSensors(int flags) {
        SensorManagerUtil.getInstance().EnableSensors(flags);
    }

    /**
     * 设置传感器采样频率
     */
    public static void SetDelay(int sensorId, int timeIntervalMicroSeconds) {
        SensorManagerUtil.getInstance().SetDelay(sensorId, timeIntervalMicroSeconds);
    }


    /**
     * 获取电量
     *
     * @param context context
     * @return power
     */
    public static int getBatteryLevel(Context context) {
        // Fallback returned when every read fails or yields a non-positive level.
        int power = 11;
        try {
            // 获取电量
            BatteryManager batteryMgr = (BatteryManager) context.getApplicationContext().getSystemService(Context.BATTERY_SERVICE);
            power = batteryMgr.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // A capacity of 0 is treated as unreadable, so the sticky broadcast is read instead.
            if (power == 0) {
                ContextWrapper contextWrapper = new ContextWrapper(context.getApplicationContext());
                // 读取电池状态粘性广播，获取电池电量
                Intent intent = contextWrapper.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Integer percentage: for example, level 45 with scale 100 gives 45.
                power = level * 100 / scale;
            }
        } catch (Exception e) {
            // Any exception, such as a null intent or a scale of 0, leaves power at the value
            // reached so far, and the check below then applies.
            e.printStackTrace();
        }
        if (power <= 0) {
            power = 11;
        }
        return power;
    }
}
