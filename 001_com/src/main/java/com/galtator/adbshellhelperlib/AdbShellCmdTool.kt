package com.galtator.adbshellhelperlib

import android.content.Context
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moe.shizuku.manager.adb.AdbClient

/**
 * Runs shell commands through this device's own adbd over wireless debugging, authorised by the
 * key that WDPairInfoRepo paired with.
 */
class AdbShellCmdTool(val context: Context) {
    private var port = -1

    /**
     * Gets whether the command ran, its output (or the failure's message) and the command itself.
     * Without one the result is dropped.
     */
    private var callback: ((isSuccess: Boolean, result: String?, cmd: String) -> Unit)? = null

    fun setPort(port: Int): AdbShellCmdTool {
        this.port = port
        return this
    }

    fun setCallback(callback: (Boolean, String?, String) -> Unit): AdbShellCmdTool {
        this.callback = callback
        return this
    }

    /**
     * Connecting and the command block, so they run on IO; the callback runs on Main.
     */
    fun send(cmd: String) {
        GlobalScope.launch(Dispatchers.IO) {
            val output = runCatching {
                AdbClient("127.0.0.1", port, WDPairInfoRepo.getAdbKey(context)).use { client ->
                    client.connect()
                    val out = ByteArrayOutputStream()
                    client.shellCommand(cmd) { out.write(it) }
                    out.toString()
                }
            }
            output.exceptionOrNull()?.printStackTrace()
            withContext(Dispatchers.Main) {
                callback?.invoke(output.isSuccess, output.getOrElse { it.message }, cmd)
            }
        }
    }
}
