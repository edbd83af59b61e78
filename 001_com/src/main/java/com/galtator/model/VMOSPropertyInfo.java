package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.EngineProvider;
import app.util.JsonUtils;

/**
 * How a VM runs: which host features pass through to the guest (sensors, battery, clipboard,
 * notifications, Wi-Fi, cells), guest switches (adb, root), sockets that audio and camera are
 * forwarded to, launcher and package lists, preinstalled apps and framework plugins. Kept as JSON
 * in the VM's record (property_info); travels in a Parcel as the same JSON.
 */
public class VMOSPropertyInfo implements Parcelable {
    public static final Creator<VMOSPropertyInfo> CREATOR = new Creator<VMOSPropertyInfo>() {
        @Override
        public VMOSPropertyInfo createFromParcel(Parcel in) {
            return JsonUtils.fromJson(in.readString(), VMOSPropertyInfo.class);
        }

        @Override
        public VMOSPropertyInfo[] newArray(int size) {
            return new VMOSPropertyInfo[size];
        }
    };
    private boolean disableAbnormalStartupOptimization;
    private boolean enableAdb;
    private boolean enableBatteryStatusPenetrate;
    private boolean enableCatchAppCrash;
    private boolean enableClipboardPenetrate;
    private boolean enableNotificationPenetrate;
    private boolean enableRoot;
    private boolean enableWifiPenetrate;
    private boolean enableGSMPenetrate;
    private boolean frameworkPluginEnabled;
    private boolean enableAccelerationSensorPenetrate;
    private boolean enableGyroScopeSensorPenetrate;
    private boolean enableHumiditySensorPenetrate;
    private boolean enableLightSensorPenetrate;
    private boolean enableMagneticFieldSensorPenetrate;
    private boolean enableOrientationSensorPenetrate;
    private boolean enablePressureSensorPenetrate;
    private boolean enableProximitySensorPenetrate;
    private boolean enableTemperatureSensorPenetrate;
    private boolean enableGravitySensorPenetrate;
    private boolean enableStepCounterSensorPenetrate;
    private String audioForwardSocketName;
    private String audioRecordForwardSocketName;
    private String cameraForwardSocketName;
    private int customBatteryLevel = 100;
    private int stepMode;
    private float stepScaleNum = 1f;
    private LauncherConfig launcherConfig;
    private List<String> packageNameBlacklist;
    private List<String> packageNameWhitelist;
    private List<PluginInfo> frameworkPluginInfos;
    private List<String> frameworkPluginPaths;
    private List<VMOSPreinstallApkInfo> preinstallApkInfo;
    private List<PreinstallConfig> preinstallConfig;
    /**
     * Class name of the host app's EngineProvider (audio recorder and sink for the VM), or null.
     */
    private String vmosProxyFactory;

    @SuppressWarnings("unchecked")
    public Class<? extends EngineProvider> getVmosProxyFactory() {
        try {
            return vmosProxyFactory == null ? null : (Class<? extends EngineProvider>) Class.forName(vmosProxyFactory);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public boolean isDisableAbnormalStartupOptimization() {
        return disableAbnormalStartupOptimization;
    }

    public boolean isEnableAdb() {
        return enableAdb;
    }

    public boolean isEnableBatteryStatusPenetrate() {
        return enableBatteryStatusPenetrate;
    }

    public boolean isEnableCatchAppCrash() {
        return enableCatchAppCrash;
    }

    public boolean isEnableClipboardPenetrate() {
        return enableClipboardPenetrate;
    }

    public boolean isEnableNotificationPenetrate() {
        return enableNotificationPenetrate;
    }

    public boolean isEnableRoot() {
        return enableRoot;
    }

    public boolean isEnableWifiPenetrate() {
        return enableWifiPenetrate;
    }

    public boolean isEnableGSMPenetrate() {
        return enableGSMPenetrate;
    }

    public boolean isFrameworkPluginEnabled() {
        return frameworkPluginEnabled;
    }

    public boolean isEnableAccelerationSensorPenetrate() {
        return enableAccelerationSensorPenetrate;
    }

    public boolean isEnableGyroScopeSensorPenetrate() {
        return enableGyroScopeSensorPenetrate;
    }

    public boolean isEnableHumiditySensorPenetrate() {
        return enableHumiditySensorPenetrate;
    }

    public boolean isEnableLightSensorPenetrate() {
        return enableLightSensorPenetrate;
    }

    public boolean isEnableMagneticFieldSensorPenetrate() {
        return enableMagneticFieldSensorPenetrate;
    }

    public boolean isEnableOrientationSensorPenetrate() {
        return enableOrientationSensorPenetrate;
    }

    public boolean isEnablePressureSensorPenetrate() {
        return enablePressureSensorPenetrate;
    }

    public boolean isEnableProximitySensorPenetrate() {
        return enableProximitySensorPenetrate;
    }

    public boolean isEnableTemperatureSensorPenetrate() {
        return enableTemperatureSensorPenetrate;
    }

    public boolean isEnableGravitySensorPenetrate() {
        return enableGravitySensorPenetrate;
    }

    public boolean isEnableStepCounterSensorPenetrate() {
        return enableStepCounterSensorPenetrate;
    }

    public String getAudioForwardSocketName() {
        return audioForwardSocketName;
    }

    public String getAudioRecordForwardSocketName() {
        return audioRecordForwardSocketName;
    }

    public String getCameraForwardSocketName() {
        return cameraForwardSocketName;
    }

    public int getCustomBatteryLevel() {
        return customBatteryLevel;
    }

    public int getStepMode() {
        return stepMode;
    }

    public float getStepScaleNum() {
        return stepScaleNum;
    }

    public LauncherConfig getLauncherConfig() {
        return launcherConfig;
    }

    public List<String> getPackageNameBlacklist() {
        return packageNameBlacklist;
    }

    public List<String> getPackageNameWhitelist() {
        return packageNameWhitelist;
    }

    public List<PluginInfo> getFrameworkPluginInfos() {
        return frameworkPluginInfos;
    }

    public List<String> getFrameworkPluginPaths() {
        return frameworkPluginPaths;
    }

    public List<VMOSPreinstallApkInfo> getPreinstallApkInfo() {
        return preinstallApkInfo;
    }

    public List<PreinstallConfig> getPreinstallConfig() {
        return preinstallConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonUtils.toJson(this));
    }
}
