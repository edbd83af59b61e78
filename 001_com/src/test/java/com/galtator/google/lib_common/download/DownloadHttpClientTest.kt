package com.galtator.google.lib_common.download

import com.galtator.google.lib_common.TestBackend
import com.galtator.google.lib_common.db.download.DownloadDatabase
import com.galtator.google.lib_common.file.FileConfig
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadHttpClientTest {

    @Test
    fun partialFileResumesFromItsLengthAndKeepsTheWholeLengthInRoom() {
        TestBackend.startApp()
        val url = TestBackend.server.baseUrl() + "download/file/android10.img"
        val rom = TestBackend.rom.readBytes()
        val output = File(FileConfig.romDir, "1android10.img")
        val tmp = File(output.parent, output.name + ".tmp")
        tmp.writeBytes(rom.copyOf(30_000))
        val progress = mutableListOf<Int>()

        val done = runBlocking { DownloadHttpClient.download(url, output) { p, _, _, _ -> progress += p } }

        assertTrue(done)
        assertArrayEquals(rom, output.readBytes())
        assertFalse(tmp.exists())
        assertEquals(100, progress.last())
        assertEquals(rom.size.toLong(), runBlocking { DownloadDatabase.instance.downloadDao.queryContentLength(url) })
    }
}
