/*
 * Bridges the real device's sensors into a virtual machine, with each sensor addressed by its
 * AndroidSensor ordinal. initializeSensorManager must run first, because it sets the property and
 * ROM info, preferences, per-slot arrays and handler that every other method uses.
 * CheckSensorsSupport, SetDelay, EnableSensors and DisableSensors (also reached through
 * SensorUtil's static wrappers) choose and register real sensors. onSensorChanged turns each
 * reading into a runnable on one background handler thread, which passes the virtual index and up
 * to three values to the native SensorChanged. Step-counter totals are scaled, accumulated per VM
 * id in SharedPreferences, and reset when the last save falls on an earlier calendar day.
 */
package com.galtator.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.galtator.model.RomInfo;
import com.galtator.model.VMOSPropertyInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import log.Logger;

/**
 * 虚拟机传感器管理工具类
 */
public class SensorManagerUtil implements SensorEventListener, Handler.Callback {

    public static final String TAG = SensorManagerUtil.class.getSimpleName();

    /**
     * Eager single instance created at class load; getInstance and every SensorUtil wrapper go
     * through it, so all callers share its arrays, handler and step state.
     */
    public static final SensorManagerUtil INSTANCE = new SensorManagerUtil();

    /**
     * 标志位常量
     */
    public @interface SensorFlags {
        int FLAG_FIRST = 1;// 1 << 0
        int FLAG_SECOND = 1 << 1;// 1 << 1
    }

    /**
     * 传感器
     */
    public enum AndroidSensor {
        /**
         * 加速
         * <p>
         * ANDROID_SENSOR_ACCELERATION
         */
        ANDROID_SENSOR_ACCELERATION,
        /**
         * 磁场
         * <p>
         * ANDROID_SENSOR_MAGNETIC_FIELD
         */
        ANDROID_SENSOR_MAGNETIC_FIELD,
        /**
         * 方向
         * <p>
         * ANDROID_SENSOR_ORIENTATION
         */
        ANDROID_SENSOR_ORIENTATION,
        /**
         * 温度
         * <p>
         * ANDROID_SENSOR_TEMPERATURE
         */
        ANDROID_SENSOR_TEMPERATURE,
        /**
         * 临近
         * <p>
         * ANDROID_SENSOR_PROXIMITY
         */
        ANDROID_SENSOR_PROXIMITY,
        /**
         * 亮度
         * <p>
         * ANDROID_SENSOR_LIGHT
         */
        ANDROID_SENSOR_LIGHT,
        /**
         * 压力
         * <p>
         * ANDROID_SENSOR_PRESSURE
         */
        ANDROID_SENSOR_PRESSURE,
        /**
         * 湿度
         * <p>
         * ANDROID_SENSOR_HUMIDITY
         */
        ANDROID_SENSOR_HUMIDITY,
        /**
         * 重力
         * <p>
         * ANDROID_SENSOR_GRAVITY
         */
        ANDROID_SENSOR_GRAVITY,
        /**
         * 计步
         * <p>
         * ANDROID_SENSOR_STEP_COUNTER
         */
        ANDROID_SENSOR_STEP_COUNTER,
        /**
         * 步行检测
         * <p>
         * ANDROID_SENSOR_STEP_DETECTOR
         */
        ANDROID_SENSOR_STEP_DETECTOR,
        /**
         * 陀螺仪
         * <p>
         * ANDROID_SENSOR_GYROSCOPE
         */
        ANDROID_SENSOR_GYROSCOPE,
        /**
         * 索引最大值，标识传感器总数
         * <p>
         * MAX_SENSORS
         */
        MAX_SENSORS,
    }

    /**
     * 传感器管理类
     */
    public SensorManager sensorManager;

    /**
     * 传感器数组
     */
    public Sensor[] sensors;

    /**
     * 传感器采样频率数组
     */
    public int[] sensorDelayModes;

    /**
     * 传感器当前采样频率数组
     */
    public int[] sampleRatesUs;

    /**
     * 消息处理线程
     */
    public Handler handler;

    /**
     * 虚拟机id
     */
    public int vmId;

    /**
     * 虚拟机属性信息类
     */
    public VMOSPropertyInfo propertyInfo;

    /**
     * 真实设备信息
     */
    public RomInfo romInfo;

    /**
     * SharedPreferences
     */
    public SharedPreferences preferences;

    /**
     * 总步行数
     */
    public float totalStepCount;

    /**
     * Last raw step-counter reading used in step mode 1; 0 means no reading has been taken since
     * initialization, which triggers the day check and a fresh base on the next event.
     */
    public float stepBaseValue;

    /**
     * 获取传感器管理实例
     *
     * @return SensorManagerUtil
     */
    public static SensorManagerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化传感器管理对象
     *
     * @param context      Context
     * @param id           虚拟机id
     * @param propertyInfo 虚拟机属性信息
     * @param romInfo      真机硬件、软件信息
     */
    public void initializeSensorManager(Context context, int id, VMOSPropertyInfo propertyInfo, RomInfo romInfo) {
        vmId = id;
        this.propertyInfo = propertyInfo;
        this.romInfo = romInfo;
        // One preferences file serves every VM; keys carry the vmId suffix so each VM keeps its
        // own total and save time.
        preferences = context.getSharedPreferences("sensor", Context.MODE_MULTI_PROCESS);
        stepBaseValue = 0;
        // Restores this VM's running total so mode-1 accumulation continues from the stored value;
        // the default is 0 when nothing was saved.
        totalStepCount = preferences.getFloat("total_step_count_" + vmId, 0.0f);
        Object sensorObject = context.getSystemService(Context.SENSOR_SERVICE);
        // propertyInfo is dereferenced here, so it must be non-null before any of the early
        // returns below.
        Logger.debug("StepMode: " + this.propertyInfo.getStepMode());
        // Returning here leaves sensors, sensorDelayModes, sampleRatesUs and handler unset, so any
        // later call that indexes those arrays or posts to the handler depends on this branch not
        // being taken.
        if (sensorObject == null) {
            return;
        }
        // If the service is not a SensorManager, sensorManager keeps its old value (null on a
        // first call), but the arrays and handler are still created and EnableSensors then returns
        // early.
        if (sensorObject instanceof SensorManager) {
            sensorManager = (SensorManager) sensorObject;
        }
        // Slots are indexed by AndroidSensor ordinal (0 to 12), so 32 entries cover every value.
        sensors = new Sensor[32];
        sensorDelayModes = new int[32];
        sampleRatesUs = new int[32];

        // Each call starts a new thread and replaces handler; all posted sensor work then runs on
        // that one thread in arrival order, so step state needs no locking.
        HandlerThread thread = new HandlerThread("sensorEventHandler");
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /**
     * 判断真机是否有该传感器
     *
     * @param context Context
     * @param id      传感器索引
     * @return boolean
     */
    public boolean isSensorSupportInRealPhone(Context context, int id) {
        // Lazily fetches the SensorManager so this check works even before initializeSensorManager
        // has run.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        return sensorManager.getDefaultSensor(getSensorType(id)) != null;
    }

    /**
     * jni 检查传感器是否可用（允许穿透且真机存在）
     *
     * @param flags 传感器标志位
     */
    public boolean CheckSensorsSupport(int flags) {
        // false until initializeSensorManager has supplied property info.
        if (propertyInfo == null) {
            return false;
        } else {
            // isPenetrationEnabled runs first and reads romInfo, so both info objects must be set;
            // the result is true only when the ROM supports the sensor, the VM enables it, and a
            // real default sensor exists.
            return isPenetrationEnabled(flags) && sensorManager != null && sensorManager.getDefaultSensor(getSensorType(flags)) != null;
        }
    }

    /**
     * jni 关闭传感器
     *
     * @param flags 传感器标志位
     */
    public void DisableSensors(int flags) {
        // Unregisters the exact Sensor object that EnableSensors stored in this slot; a slot that
        // was never enabled is null, so nothing happens.
        if (sensorManager != null && sensors[flags] != null) {
            sensorManager.unregisterListener(this, sensors[flags]);
        }
    }

    /**
     * jni 开启传感器
     *
     * @param id 传感器标志位
     */
    public void EnableSensors(int id) {
        try {
            if (sensorManager == null) {
                return;
            }
            int type = getSensorType(id);
            Logger.debug("enableSensors - id = " + id + ", type = " + type);
            // Storing the sensor in slot id lets DisableSensors unregister the same object later.
            sensors[id] = sensorManager.getDefaultSensor(type);
            if (sensors[id] != null) {
                // 加速度传感器固定使用 SENSOR_DELAY_NORMAL
                if (type == Sensor.TYPE_ACCELEROMETER) {
                    sensorManager.registerListener(this, sensors[id], SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    // Both values come from SetDelay; if SetDelay was never called for this slot,
                    // both are 0, and 0 equals SENSOR_DELAY_FASTEST.
                    int sensorDelay = sensorDelayModes[id];
                    int rate = sampleRatesUs[id];
                    sensorManager.registerListener(this, sensors[id], sensorDelay, rate);
                }
            }
        } catch (Exception e) {
            // Any exception, for example an id outside 0..12 from getSensorType or arrays not yet
            // created, is logged and swallowed, so the sensor simply stays unregistered.
            Logger.error(e);
        }
    }

    /**
     * jni 设置传感器频率
     *
     * @param flags 传感器标志位
     * @param rate  传感器采样频率
     */
    public void SetDelay(int flags, int rate) {
        // Maps a microsecond interval onto a delay constant: 1000 gives FASTEST, 20000 GAME, 66667
        // UI, and every other value, 200000 included, NORMAL. For example, 50000 stores NORMAL as
        // the mode and 50000 as the rate.
        switch (rate) {
            case 1000:
                sensorDelayModes[flags] = SensorManager.SENSOR_DELAY_FASTEST;
                break;
            case 20000:
                sensorDelayModes[flags] = SensorManager.SENSOR_DELAY_GAME;
                break;
            case 66667:
                sensorDelayModes[flags] = SensorManager.SENSOR_DELAY_UI;
                break;
            case 200000:
            default:
                sensorDelayModes[flags] = SensorManager.SENSOR_DELAY_NORMAL;
                break;
        }
        // The raw interval is kept whatever mode was chosen, and EnableSensors passes it as the
        // fourth registerListener argument.
        sampleRatesUs[flags] = rate;
    }

    /**
     * 真机传感器数据：Sensor.TYPE -> 虚拟机传感器数据 AndroidSenor
     *
     * @param type 真机传感器类型
     * @return int
     */
    public final int toSensorIndex(int type) {
        // Inverse of getSensorType: a real sensor type becomes its AndroidSensor ordinal, and any
        // unlisted type becomes the MAX_SENSORS ordinal, 12.
        int index;
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
                index = AndroidSensor.ANDROID_SENSOR_ACCELERATION.ordinal();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                index = AndroidSensor.ANDROID_SENSOR_MAGNETIC_FIELD.ordinal();
                break;
            case Sensor.TYPE_ORIENTATION:
                index = AndroidSensor.ANDROID_SENSOR_ORIENTATION.ordinal();
                break;
            case Sensor.TYPE_GYROSCOPE:
                index = AndroidSensor.ANDROID_SENSOR_GYROSCOPE.ordinal();
                break;
            case Sensor.TYPE_LIGHT:
                index = AndroidSensor.ANDROID_SENSOR_LIGHT.ordinal();
                break;
            case Sensor.TYPE_PRESSURE:
                index = AndroidSensor.ANDROID_SENSOR_PRESSURE.ordinal();
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                index = AndroidSensor.ANDROID_SENSOR_HUMIDITY.ordinal();
                break;
            case Sensor.TYPE_TEMPERATURE:
                index = AndroidSensor.ANDROID_SENSOR_TEMPERATURE.ordinal();
                break;
            case Sensor.TYPE_PROXIMITY:
                index = AndroidSensor.ANDROID_SENSOR_PROXIMITY.ordinal();
                break;
            case Sensor.TYPE_STEP_COUNTER:
                index = AndroidSensor.ANDROID_SENSOR_STEP_COUNTER.ordinal();
                break;
            case Sensor.TYPE_STEP_DETECTOR:
                index = AndroidSensor.ANDROID_SENSOR_STEP_DETECTOR.ordinal();
                break;
            case Sensor.TYPE_GRAVITY:
                index = AndroidSensor.ANDROID_SENSOR_GRAVITY.ordinal();
                break;
            default:
                index = AndroidSensor.MAX_SENSORS.ordinal();
                break;
        }
        return index;
    }

    /**
     * 精度发生改变，不做处理
     *
     * @param sensor   传感器
     * @param accuracy 精准度
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 传感器变化
     *
     * @param event 传感器事件
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Runs on the sensor delivery thread; the index and the needed values are copied into
        // final locals, so the posted runnables never read the event object later.
        int type = event.sensor.getType();
        final int sensorIndex = toSensorIndex(type);
        switch (type) {
            case Sensor.TYPE_ACCELEROMETER:
            case Sensor.TYPE_MAGNETIC_FIELD:
            case Sensor.TYPE_ORIENTATION:
            case Sensor.TYPE_GYROSCOPE:
            case Sensor.TYPE_GRAVITY:
                // 三轴数据
                final float x = event.values[0];
                final float y = event.values[1];
                final float z = event.values[2];
                // Posting moves the native call onto the handler thread, so readings reach
                // SensorChanged one at a time and in arrival order.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SensorChanged(sensorIndex, x, y, z);
                    }
                });
                break;
            case Sensor.TYPE_LIGHT:
            case Sensor.TYPE_TEMPERATURE:
            case Sensor.TYPE_PROXIMITY:
                // 单轴数据
                final float value = event.values[0];
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SensorChanged(sensorIndex, value, 0, 0);
                    }
                });
                break;
            case Sensor.TYPE_PRESSURE:
                // 压力数据按单轴处理
                final float pressure = event.values[0];
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SensorChanged(sensorIndex, pressure, 0, 0);
                    }
                });
                break;
            case Sensor.TYPE_STEP_COUNTER:
                // 发送到handler线程
                final float step = event.values[0];
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        float total;
                        // In mode 1, counting starts from stepBaseValue. The base is recaptured when it is
                        // 0 or when the counter has fallen below it, and after each event it moves to the
                        // current reading. Example: base 5000, step 5120, scale
                        // 2, stored total 300 gives 120 * 2 + 300 = 540. Any other mode sends the raw
                        // counter times the scale.
                        if (propertyInfo.getStepMode() == 1) {
                            if (stepBaseValue == 0 || stepBaseValue > step) {
                                // 虚拟机刚启动，记录步数基值
                                // 如果跨天，步数归0、把stepBaseValue置为当前的step，当前的step走的步数会累加到总步数total上
                                resetStepCountIfNewDay();
                                stepBaseValue = step;
                            }
                            // 总步数
                            total = (step - stepBaseValue) * propertyInfo.getStepScaleNum() + totalStepCount;
                            stepBaseValue = step;
                        } else {
                            total = step * propertyInfo.getStepScaleNum();
                        }
                        // Called directly instead of sent, so the native update and the save
                        // happen right away on this thread; arg2 0 only affects the log line.
                        handleMessage(handler.obtainMessage(1, sensorIndex, 0, total));
                    }
                });
                break;
            case Sensor.TYPE_STEP_DETECTOR:
                // 单轴数据
                final float stepValue = event.values[0] * propertyInfo.getStepScaleNum();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SensorChanged(sensorIndex, stepValue, 0, 0);
                    }
                });
                break;
            // Every other type, relative humidity included, is dropped, even though toSensorIndex
            // maps humidity.
            default:
                break;
        }
    }

    /**
     * handler 处理传感器消息
     *
     * @param msg handler消息
     * @return boolean
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Always returns true, so the handler treats every message as consumed.
        switch (msg.what) {
            // what 1 carries the virtual sensor index in arg1 and a boxed Float step total in obj;
            // it comes either from the step-counter runnable or from sendSensorValueMessage.
            case 1:
                int id = msg.arg1;
                // obj must be a Float or this cast throws; both senders box a float.
                float stepVal = (float) msg.obj;
                boolean save = msg.arg2 == 1;
                Logger.debug("set total step count to vm - id = " + id + ", value = " + stepVal + ", override = " + save);
                // 走虚拟机回调传感器信息
                SensorChanged(id, stepVal, 0, 0);
                // 存在文件中总步数作为基准值
                saveTotalStepCount(stepVal);
                break;
            case 2:
                Logger.debug("save step count to vm - id = " + msg.arg1 + ", value = " + msg.obj);
                // Only logs, then drops any what-2 messages still queued.
                handler.removeMessages(2);
            default:
                break;
        }
        return true;
    }


    /**
     * 发送传感器消息，设置计步数
     *
     * @param id       传感器索引
     * @param stepVal  设置值
     * @param override 是否覆盖
     */
    public void sendSensorValueMessage(int id, float stepVal, boolean override) {
        // Queued rather than called directly, so it runs on the handler thread after runnables
        // already posted; stepVal is boxed to Float, which matches the cast in handleMessage.
        handler.sendMessage(handler.obtainMessage(1, id, override ? 1 : 0, stepVal));
    }


    /**
     * 把传感器数据传给虚拟机
     *
     * @param sensorId sensorId
     * @param x        x值
     * @param y        y值
     * @param z        z值
     */
    public native void SensorChanged(int sensorId, float x, float y, float z);


    /**
     * 根据id获取真机传感器类型
     *
     * @param id Sensor id
     * @return sensor type
     */
    public final int getSensorType(int id) {
        int type;
        // values()[id] throws ArrayIndexOutOfBoundsException for an id outside 0..12. MAX_SENSORS
        // falls to the default and yields type 0.
        switch (AndroidSensor.values()[id]) {
            case ANDROID_SENSOR_ACCELERATION:
                type = Sensor.TYPE_ACCELEROMETER;
                break;
            case ANDROID_SENSOR_GYROSCOPE:
                type = Sensor.TYPE_GYROSCOPE;
                break;
            case ANDROID_SENSOR_HUMIDITY:
                type = Sensor.TYPE_RELATIVE_HUMIDITY;
                break;
            case ANDROID_SENSOR_LIGHT:
                type = Sensor.TYPE_LIGHT;
                break;
            case ANDROID_SENSOR_MAGNETIC_FIELD:
                type = Sensor.TYPE_MAGNETIC_FIELD;
                break;
            case ANDROID_SENSOR_ORIENTATION:
                type = Sensor.TYPE_ORIENTATION;
                break;
            case ANDROID_SENSOR_PRESSURE:
                type = Sensor.TYPE_PRESSURE;
                break;
            case ANDROID_SENSOR_PROXIMITY:
                type = Sensor.TYPE_PROXIMITY;
                break;
            case ANDROID_SENSOR_TEMPERATURE:
                type = Sensor.TYPE_TEMPERATURE;
                break;
            case ANDROID_SENSOR_GRAVITY:
                type = Sensor.TYPE_GRAVITY;
                break;
            case ANDROID_SENSOR_STEP_COUNTER:
                type = Sensor.TYPE_STEP_COUNTER;
                break;
            case ANDROID_SENSOR_STEP_DETECTOR:
                type = Sensor.TYPE_STEP_DETECTOR;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }


    /**
     * 根据id获取真机是否允许传感器穿透
     *
     * @param id sensor id
     * @return 是否允许穿透
     */
    public final boolean isPenetrationEnabled(int id) {
        // Same indexing as getSensorType, so an out-of-range id throws here too. Both romInfo and
        // propertyInfo must be non-null.
        switch (AndroidSensor.values()[id]) {
            case ANDROID_SENSOR_ACCELERATION:
                return romInfo.isSupportAccelerationSensorPenetrate() && propertyInfo.isEnableAccelerationSensorPenetrate();
            case ANDROID_SENSOR_GYROSCOPE:
                return romInfo.isSupportGyroScopeSensorPenetrate() && propertyInfo.isEnableGyroScopeSensorPenetrate();
            case ANDROID_SENSOR_HUMIDITY:
                return romInfo.isSupportHumiditySensorPenetrate() && propertyInfo.isEnableHumiditySensorPenetrate();
            case ANDROID_SENSOR_LIGHT:
                return romInfo.isSupportLightSensorPenetrate() && propertyInfo.isEnableLightSensorPenetrate();
            case ANDROID_SENSOR_MAGNETIC_FIELD:
                return romInfo.isSupportMagneticFieldSensorPenetrate() && propertyInfo.isEnableMagneticFieldSensorPenetrate();
            case ANDROID_SENSOR_ORIENTATION:
                return romInfo.isSupportOrientationSensorPenetrate() && propertyInfo.isEnableOrientationSensorPenetrate();
            case ANDROID_SENSOR_PRESSURE:
                return romInfo.isSupportPressureSensorPenetrate() && propertyInfo.isEnablePressureSensorPenetrate();
            case ANDROID_SENSOR_PROXIMITY:
                return romInfo.isSupportProximitySensorPenetrate() && propertyInfo.isEnableProximitySensorPenetrate();
            case ANDROID_SENSOR_TEMPERATURE:
                return romInfo.isSupportTemperatureSensorPenetrate() && propertyInfo.isEnableTemperatureSensorPenetrate();
            case ANDROID_SENSOR_GRAVITY:
                return romInfo.isSupportGravitySensorPenetrate() && propertyInfo.isEnableGravitySensorPenetrate();
            case ANDROID_SENSOR_STEP_COUNTER:
            // Counter and detector share the step-counter flags, so one setting turns both on or
            // off.
            case ANDROID_SENSOR_STEP_DETECTOR:
                return romInfo.isSupportStepCounterSensorPenetrate() && propertyInfo.isEnableStepCounterSensorPenetrate();
            default:
                return false;
        }
    }

    /**
     * 新的一天就把步数清零并存入共享文件
     */
    public final void resetStepCountIfNewDay() {
        // A stored time of 0 means no total has been saved yet, so nothing is reset.
        long lastMillis = preferences.getLong("total_step_count_time" + vmId, 0);
        if (lastMillis > 0) {
            // Compares calendar dates in the default time zone. For example, a save at 23:50 and a
            // check at 00:10 the next day give different strings, so the total is reset.
            DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String stepFormat = dateFormatter.format(new Date(lastMillis));
            String currFormat = dateFormatter.format(new Date());
            Logger.debug("stepFormat: " + stepFormat + "  currFormat: " + currFormat);
            if (!stepFormat.equals(currFormat)) {
                // 跨天则把总步数存为0
                saveTotalStepCount(0);
            }
        }
    }

    /**
     * 存储步数
     *
     * @param value 步数
     */
    public final void saveTotalStepCount(float value) {
        // The in-memory total changes first, so the next step calculation uses it even before
        // apply() finishes its asynchronous write.
        totalStepCount = value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("total_step_count_" + vmId, totalStepCount);
        // 存入当前时间，用于判断是否跨天
        editor.putLong("total_step_count_time" + vmId, System.currentTimeMillis()).apply();
    }
}
