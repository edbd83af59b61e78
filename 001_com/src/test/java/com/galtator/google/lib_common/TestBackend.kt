package com.galtator.google.lib_common

import android.app.Application
import app.AppContextHolder
import backend.BackendServer
import com.galtator.google.apiService
import com.galtator.google.bean.LoginRequest
import com.galtator.google.bean.RegisterRequest
import com.galtator.google.bean.SendVerifyCodeRequest
import com.galtator.google.lib_common.file.FileConfig
import com.galtator.google.lib_common.mmkv.VmsKvManager
import com.galtator.google.lib_common.utils.ext.encryptMD5
import com.galtator.google.page.loginSuccessSaveData
import java.io.File
import java.net.URI
import java.nio.file.Files
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * One backend stand-in for the tests of a run: ConstantConfig.URL reads backend.url once, so it is
 * set before the app's HTTP objects are first made. Its ROM folder holds one ROM file, and the
 * version update it serves is read from [version] when that file is written.
 */
object TestBackend {
    val romDir: File = Files.createTempDirectory("roms").toFile()
    val rom: File = File(romDir, "android10.img").apply { writeBytes(Random(7).nextBytes(100_000)) }
    val version = File(romDir, "version.properties")
    var server = BackendServer(romDir, version, 0).also { System.setProperty("backend.url", it.baseUrl()) }

    /** What the Application does at its start for this layer. */
    fun startApp(): Application {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.attach(app)
        VmsKvManager.init(app, 1, false)
        FileConfig.createDir(app)
        return app
    }

    /** An account signed up with the code the backend mailed. */
    fun signedUp(mail: String, password: String) = runBlocking {
        apiService.sendVerifyCode(SendVerifyCodeRequest(mail, "REGISTER"))
        apiService.register(RegisterRequest(mail, password.encryptMD5(), server.mailedCode(mail)))
    }

    /** The same, logged in on this phone and saved as the login screen saves it; gives the token. */
    fun signedIn(mail: String, password: String): String {
        signedUp(mail, password)
        val token = runBlocking { apiService.login(LoginRequest(mail, password.encryptMD5(), "phone")).responseData }!!
        loginSuccessSaveData(token, mail)
        return token
    }

    /** Runs the block with the server down, then serves again on the same port. */
    fun <T> down(block: () -> T): T {
        val port = URI(server.baseUrl()).port
        server.stop()
        try {
            return block()
        } finally {
            server = BackendServer(romDir, version, port)
        }
    }

    /** Runs the main looper until the condition holds (the HTTP calls answer on other threads). */
    fun idleUntil(condition: () -> Boolean) = idleUntil(10_000, condition)

    /** The same, giving up after [millis] of real time. */
    fun idleUntil(millis: Long, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }
}
