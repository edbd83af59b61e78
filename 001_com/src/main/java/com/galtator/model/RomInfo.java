package com.galtator.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.util.JsonUtils;

/**
 * What a ROM is, as its guestOSInfo file (JSON) tells: Android version, ROM and minimum engine
 * versions, ABIs, the engine solution it runs on and the features it supports. Kept as JSON in
 * the VM's record; travels in a Parcel as the same JSON.
 */
public class RomInfo implements Parcelable {
    public static final Creator<RomInfo> CREATOR = new Creator<RomInfo>() {
        @Override
        public RomInfo createFromParcel(Parcel in) {
            return JsonUtils.fromJson(in.readString(), RomInfo.class);
        }

        @Override
        public RomInfo[] newArray(int size) {
            return new RomInfo[size];
        }
    };

    /**
     * The engine solution a ROM is built for: the user-space one (VmSetup) or the kernel one
     * (VmEngine2); the name travels to the client that forks the VM, the linker base name picks the
     * bundled linkers.
     */
    public enum VMOSSolutionTag {
        USER("user", "libprelinker"),
        KERNEL("kernel", "libkrnlinker");

        public final String name;
        public final String linkerBaseName;

        VMOSSolutionTag(String name, String linkerBaseName) {
            this.name = name;
            this.linkerBaseName = linkerBaseName;
        }

        public String getName() {
            return name;
        }

        public String getLinkerBaseName() {
            return linkerBaseName;
        }
    }

    private AndroidVersion androidVersion = AndroidVersion.UNDEFINED;
    private VMOSSolutionTag solution = VMOSSolutionTag.USER;
    private int romVersion;
    private int minEngineVersion;
    private String supportAbis;
    private boolean nsdk;
    private boolean supportPreloadedApp;
    private boolean supportBatteryPenetrate;
    private boolean supportRoot;
    private boolean supportXposed;
    private boolean supportEdXposed;
    private boolean supportGooglePlay;
    private boolean supportAccelerationSensorPenetrate;
    private boolean supportGyroScopeSensorPenetrate;
    private boolean supportHumiditySensorPenetrate;
    private boolean supportLightSensorPenetrate;
    private boolean supportMagneticFieldSensorPenetrate;
    private boolean supportOrientationSensorPenetrate;
    private boolean supportPressureSensorPenetrate;
    private boolean supportProximitySensorPenetrate;
    private boolean supportTemperatureSensorPenetrate;
    private boolean supportGravitySensorPenetrate;
    private boolean supportStepCounterSensorPenetrate;

    /**
     * Null when the text is empty or not a ROM's info.
     */
    public static RomInfo getRomInfoFromGuestOsInfo(String guestOsInfo) {
        return TextUtils.isEmpty(guestOsInfo) ? null : JsonUtils.fromJson(guestOsInfo, RomInfo.class);
    }

    public AndroidVersion getAndroidVersion() {
        return androidVersion;
    }

    public VMOSSolutionTag getVMOSSolutionTag() {
        return solution;
    }

    public int getRomVersion() {
        return romVersion;
    }

    public int getMinEngineVersion() {
        return minEngineVersion;
    }

    public String getSupportAbis() {
        return supportAbis;
    }

    public void setSupportAbis(String supportAbis) {
        this.supportAbis = supportAbis;
    }

    public boolean isNsdk() {
        return nsdk;
    }

    public void setNsdk(boolean nsdk) {
        this.nsdk = nsdk;
    }

    public boolean isSupport64bit() {
        return supportAbis != null && supportAbis.contains("64");
    }

    public boolean isSupport32bit() {
        return supportAbis != null && (supportAbis + ",").matches(".*(arm|x86),.*");
    }

    public boolean isSupportPreloadedApp() {
        return supportPreloadedApp;
    }

    public boolean isSupportBatteryPenetrate() {
        return supportBatteryPenetrate;
    }

    public boolean isSupportRoot() {
        return supportRoot;
    }

    public boolean isSupportXposed() {
        return supportXposed;
    }

    public boolean isSupportEdXposed() {
        return supportEdXposed;
    }

    public boolean isSupportGooglePlay() {
        return supportGooglePlay;
    }

    public boolean isSupportAccelerationSensorPenetrate() {
        return supportAccelerationSensorPenetrate;
    }

    public boolean isSupportGyroScopeSensorPenetrate() {
        return supportGyroScopeSensorPenetrate;
    }

    public boolean isSupportHumiditySensorPenetrate() {
        return supportHumiditySensorPenetrate;
    }

    public boolean isSupportLightSensorPenetrate() {
        return supportLightSensorPenetrate;
    }

    public boolean isSupportMagneticFieldSensorPenetrate() {
        return supportMagneticFieldSensorPenetrate;
    }

    public boolean isSupportOrientationSensorPenetrate() {
        return supportOrientationSensorPenetrate;
    }

    public boolean isSupportPressureSensorPenetrate() {
        return supportPressureSensorPenetrate;
    }

    public boolean isSupportProximitySensorPenetrate() {
        return supportProximitySensorPenetrate;
    }

    public boolean isSupportTemperatureSensorPenetrate() {
        return supportTemperatureSensorPenetrate;
    }

    public boolean isSupportGravitySensorPenetrate() {
        return supportGravitySensorPenetrate;
    }

    public boolean isSupportStepCounterSensorPenetrate() {
        return supportStepCounterSensorPenetrate;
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
