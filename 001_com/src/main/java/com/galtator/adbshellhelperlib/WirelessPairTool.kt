/*
 * Pairs this app with the device's own wireless-debugging service, using a pairing code and port
 * the user supplies. The caller registers a result callback with setCallback, then calls toPair.
 * toPair loads the ADB key and runs the pairing client on the IO dispatcher. Every outcome reaches
 * the callback on the main thread: success, a false result, or an exception mapped to a message by
 * doCallbackFail.
 */
package com.galtator.adbshellhelperlib

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moe.shizuku.manager.adb.AdbInvalidPairingCodeException
import moe.shizuku.manager.adb.AdbKeyException
import moe.shizuku.manager.adb.AdbMdns
import moe.shizuku.manager.adb.AdbPairingClient

@RequiresApi(Build.VERSION_CODES.R)
class WirelessPairTool(val context: Context) {
    /**
     * Only one listener is kept, and setCallback replaces it; while it is null, every result is
     * silently dropped because each invoke uses a safe call.
     */
    private var callback: ((status: Boolean, msg: String, e: Throwable?) -> Unit)? = null

    private val wirelessPairPort = MutableLiveData<Int>()
    private val adbMdnsPair by lazy {
        AdbMdns(
            context,
            "_adb-tls-pairing._tcp",
            wirelessPairPort
        )
    }

    /**
     * Returns this so setup can be chained, for example WirelessPairTool(ctx).setCallback { ...
     * }.toPair(code, port).
     */
    fun setCallback(callback: (Boolean, String, Throwable?) -> Unit): WirelessPairTool {
        this.callback = callback
        return this
    }

    fun toPair(pairCode: String, port: Int) {

        // GlobalScope is not tied to any lifecycle, so the work and the held context outlive the
        // caller until pairing finishes.
        GlobalScope.launch(Dispatchers.IO) {
            // If loading the key fails, the attempt stops before any connection is opened, and the
            // failure goes through the same mapping as pairing errors.
            val adbKey = try {
                WDPairInfoRepo.getAdbKey(context)
            } catch (e: Throwable) {
                e.printStackTrace()
                doCallbackFail(e)
                return@launch
            }
            val adbPairingClient = AdbPairingClient("127.0.0.1", port, pairCode, adbKey)
            // Exceptions thrown by start() are caught here, while a plain false return is reported
            // separately below with a null throwable.
            runCatching {
                adbPairingClient.start()
            }.onFailure {
                it.printStackTrace()
                doCallbackFail(it)
            }.onSuccess {
                if (it) {
                    withContext(Dispatchers.Main) {
                        callback?.invoke(
                            true,
                            context.getString(R.string.wireless_debug_pairing_successful),
                            null
                        )
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        callback?.invoke(
                            false,
                            context.getString(R.string.wireless_debug_pairing_failed) + ": AdbPairingClient.start() return false",
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Dispatches by exception type, so a ConnectException from start() gives status false, the
     * doCallbackFail_ConnectException text and the original exception.
     */
    private suspend fun doCallbackFail(e: Throwable) {
        withContext(Dispatchers.Main) {
            when (e) {
                is ConnectException -> {
                    callback?.invoke(
                        false,
                        context.getString(R.string.doCallbackFail_ConnectException),
                        e
                    )
                }

                is AdbInvalidPairingCodeException -> {
                    callback?.invoke(
                        false,
                        context.getString(R.string.doCallbackFail_AdbInvalidPairingCodeException),
                        e
                    )
                }

                is AdbKeyException -> {
                    callback?.invoke(
                        false,
                        context.getString(R.string.doCallbackFail_AdbKeyException),
                        e
                    )
                }

                else -> {
                    callback?.invoke(
                        false,
                        context.getString(R.string.doCallbackFail_OtherExceptions),
                        e
                    )
                }
            }
        }

    }
}
