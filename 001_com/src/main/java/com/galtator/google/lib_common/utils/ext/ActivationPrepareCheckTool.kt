/*
 * Reads device settings and app flags that serve as checks before activation, using the context
 * held by AppContextHolder. Nothing is cached, so each call reads the current value again. The
 * settings checks pass 0 as the default, so a missing setting reads as off and they return true
 * only for a stored value of exactly 1.
 */
package com.galtator.google.lib_common.utils.ext

import android.content.pm.ApplicationInfo
import android.provider.Settings
import com.blankj.utilcode.util.RomUtils
import app.AppContextHolder

/**
 * @description ActivationPrepareCheckTool
 *
 */


/**
 * 开发者选项是否打开
 */
fun checkDeveloperSettingIsOpen(): Boolean {
    return Settings.Global.getInt(
        AppContextHolder.getContext().contentResolver,
        Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
        0
    ) == 1;
}

/**
 * USB调试是否开启(按钮)
 */
fun checkUsbDebuggingIsOpen() : Boolean {
    return Settings.Global.getInt(
        AppContextHolder.getContext().contentResolver,
        Settings.Global.ADB_ENABLED, 0
    ) == 1
}

/**
 * 无线调试是否开启(按钮)
 */
fun checkWDIsOpen() : Boolean {
    // The key is passed as a raw string, not as a Settings constant; on a device that lacks it,
    // the 0 default yields false.
    return Settings.Global.getInt(
        AppContextHolder.getContext().contentResolver,
        "adb_wifi_enabled" , 0
    ) == 1
}

fun isAppDebuggable() : Boolean {
    return (AppContextHolder.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}

/**
 * USB安装的风险提示
 */
fun shouldShowUsbInstallWarnTip() : Boolean{
    // Only a ROM that RomUtils detects as Xiaomi turns the warning on.
    return RomUtils.isXiaomi()
}
