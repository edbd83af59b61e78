package com.galtator.google.lib_common

import android.app.Application
import app.AppContextHolder
import backend.BackendServer
import com.galtator.google.lib_common.file.FileConfig
import com.galtator.google.lib_common.mmkv.VmsKvManager
import java.io.File
import java.net.URI
import java.nio.file.Files
import kotlin.random.Random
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
