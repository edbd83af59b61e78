package com.galtator.adbshellhelperlib

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.AppContextHolder
import java.io.File
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import moe.shizuku.manager.adb.AdbKeyException
import moe.shizuku.manager.adb.AdbMdns

/**
 * What this app knows of wireless debugging on its own device: the ADB key it pairs with, kept in
 * the app's files, and the port adbd takes connections on, found over mDNS.
 */
object WDPairInfoRepo {

    private val connectPort = MutableLiveData<Int>()

    /**
     * Started on first use and left running, so a later call sees a port that appeared since.
     */
    private val connectPortMdns by lazy {
        AdbMdns(AppContextHolder.application(), "_adb-tls-connect._tcp", connectPort).apply { start() }
    }

    /**
     * The connect port found so far, or -1 while none is.
     */
    fun getAdbPort(): Int {
        connectPortMdns
        return connectPort.value ?: -1
    }

    /**
     * The same RSA key pair on every call: made once, then read back from the app's files.
     */
    @Synchronized
    fun getAdbKey(context: Context): KeyPair {
        val dir = File(context.filesDir, "adb")
        val private = File(dir, "adbkey")
        val public = File(dir, "adbkey.pub")
        try {
            if (private.isFile && public.isFile) {
                val factory = KeyFactory.getInstance("RSA")
                return KeyPair(
                    factory.generatePublic(X509EncodedKeySpec(public.readBytes())),
                    factory.generatePrivate(PKCS8EncodedKeySpec(private.readBytes()))
                )
            }
            val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            dir.mkdirs()
            public.writeBytes(keyPair.public.encoded)
            private.writeBytes(keyPair.private.encoded)
            return keyPair
        } catch (e: Exception) {
            throw AdbKeyException(e)
        }
    }
}
