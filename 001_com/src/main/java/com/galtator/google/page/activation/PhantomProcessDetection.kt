/*
 * Reports whether the device's max_phantom_processes setting has been raised to Int.MAX_VALUE,
 * using a cached flag or a shell command sent through AdbShellCmdTool. The suspending check waits
 * for the tool's callback, parses the "key=value" line it returns, and resolves true or false. On
 * success it caches the result in KV and notifies a content provider.
 */
package com.galtator.google.page.activation

import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import com.blankj.utilcode.util.LogUtils
import com.galtator.adbshellhelperlib.AdbShellCmdTool
import com.galtator.adbshellhelperlib.WDPairInfoRepo
import com.galtator.google.lib_common.mmkv.KV
import app.AppContextHolder
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Checks over adb whether max_phantom_processes has been raised to Int.MAX_VALUE.
 */
@RequiresApi(Build.VERSION_CODES.S)
suspend fun checkActivate(): Boolean {
    return suspendCancellableCoroutine { continuation ->
        if (KV.isActivation) {
            continuation.resume(true)
        } else {
            val port = WDPairInfoRepo.getAdbPort()
            // A port of -1 means no adb port is known, so the check resolves false without sending
            // anything.
            if (port == -1) {
                if (continuation.isActive) continuation.resume(false)
            } else {
                val cmdTool =
                    AdbShellCmdTool(AppContextHolder.instance()).setPort(port)
                // Every branch guards resume with isActive, so a cancelled coroutine is not
                // resumed.
                cmdTool.setCallback { isSuccess, result, identifier ->
                    if (isSuccess && !result.isNullOrBlank()) {
                        if (result.isBlank()) {
                            if (continuation.isActive) continuation.resume(false)
                        } else {
                            // For example, "max_phantom_processes=32" splits into two parts and
                            // yields "32", which fails the check, while output with no "="
                            // resolves false.
                            val splitCMDResult = result.split("=")
                            if (splitCMDResult.size < 2) { // 异常
                                if (continuation.isActive) continuation.resume(false)
                                return@setCallback
                            }
                            val splitCMDResultValue = splitCMDResult[1]
                            //  最大的进程
                            val Int_MAX = "2147483647"
                            // Only an exact match after trimming counts, so any other value
                            // resolves false.
                            if (splitCMDResultValue.trim().toString() == Int_MAX) {
                                // 激活vmos成功
                                notifyVMOSAppActivationSuccess()
                                // Caching here lets later calls return true through the early
                                // branch.
                                KV.isActivation = true
                                if (continuation.isActive) continuation.resume(true)
                            } else { // 激活失败
                                if (continuation.isActive) continuation.resume(false)
                            }
                        }
                    } else { // 激活失败
                        if (continuation.isActive) continuation.resume(false)
                    }
                }
                // The command pipes the activity settings dump through grep, so only the
                // max_phantom_processes line comes back.
                val sb = StringBuilder()
                sb.append("/system/bin/dumpsys")
                sb.append(" ")
                sb.append("activity")
                sb.append(" ")
                sb.append("settings")
                sb.append(" ")
                sb.append("|")
                sb.append(" ")
                sb.append("grep")
                sb.append(" ")
                sb.append("max_phantom_processes")
                // The callback is registered before send, so it is in place when the result
                // arrives.
                cmdTool.send(sb.toString())
            }
        }
    }
}

private fun notifyVMOSAppActivationSuccess() {
    val bundle = Bundle().apply { putBoolean("ACTIVE_STATUS", true) }
    // Failures of the provider call are caught and logged, so they do not stop the check from
    // resolving true.
    try {
        val result = AppContextHolder.instance().contentResolver.call(
            Uri.parse("content://com.galtator.provider.dataReceiveProvider"),
            "notifyVMOSAppActivationSuccess",
            null,
            bundle
        )
        // A null reply from the provider logs null instead of a boolean.
        LogUtils.d("通知vmos激活 called result : ${result?.getBoolean("notifyVMOSAppActivationSuccess")}")
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtils.e("通知vmos激活 called exception : $e")
    }
}
