package com.galtator.core;

import com.galtator.model.AndroidVersion;
import com.galtator.model.RomInfo;

/**
 * The device an engine process runs: the ROM of its VM, set when the VM's engine is made.
 */
public class DeviceInfo {
    public static RomInfo romInfo;

    public static void init(RomInfo info) {
        romInfo = info;
    }

    public static AndroidVersion getAndroidVersion() {
        return romInfo.getAndroidVersion();
    }

    public static RomInfo.VMOSSolutionTag getVMOSSolutionTag() {
        return romInfo.getVMOSSolutionTag();
    }

    public static boolean isNsdk() {
        return romInfo.isNsdk();
    }

    public static boolean isSupport64bit() {
        return romInfo.isSupport64bit();
    }

    public static boolean isSupport32bit() {
        return romInfo.isSupport32bit();
    }
}
