package com.galtator.google.page

import android.Manifest
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.EngineFacade
import app.ProviderClientManager
import app.engine.EngineEventDispatcher
import com.galtator.google.R
import com.galtator.google.adapter.RomListAdapter
import com.galtator.google.lib_common.TestBackend
import com.galtator.google.lib_common.file.FileConfig
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

/** The ROM list as App starts it, against the backend stand-in and the engine's stand-ins. */
@RunWith(RobolectricTestRunner::class)
class RomListActivityTest {
    private val list = Robolectric.buildActivity(RomListActivity::class.java)

    @Before
    fun setUp() {
        // Each test is a new app process: no provider connection or engine callback yet.
        // The backend stand-in serves before the list's HTTP client reads its URL.
        TestBackend.server
        ProviderClientManager.instance = null
        EngineEventDispatcher.engineService = null
        EngineFacade.setDataDirectory(File("/usr/bin/7z"))
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 19, 1 shl 19)
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false)
    }

    /** Opens the list, waits for the backend's ROMs and taps the given view of the row of that version. */
    private fun tap(versionCode: Int, viewId: Int): RomListAdapter {
        list.setup()
        val rv = list.get().findViewById<RecyclerView>(R.id.roomRv)!!
        val adapter = rv.adapter as RomListAdapter
        TestBackend.idleUntil { adapter.data.any { it.versionCode == versionCode } }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 4000)
        val position = adapter.data.indexOfFirst { it.versionCode == versionCode }
        rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(viewId)!!.performClick()
        return adapter
    }

    @Test
    fun aListedRomDownloadsAndTurnsInstallable() {
        val adapter = tap(1, R.id.ivDownloadStatus)
        // Kept under its version code, the name the install looks it up by.
        val file = File(FileConfig.romDir, "1.img")
        TestBackend.idleUntil { adapter.data.first { it.versionCode == 1 }.status == 2 }
        assertEquals(2, adapter.data.first { it.versionCode == 1 }.status)
        assertArrayEquals(TestBackend.rom.readBytes(), file.readBytes())
    }

    @Test
    fun theBundledRomBecomesANewVm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val served = File(TestBackend.romDir, "bundled.7z")
        served.writeBytes(ByteArray(10))
        File(TestBackend.romDir, "bundled.7z.properties").writeText("versionCode=10066\n")
        try {
            tap(10066, R.id.tvDownload)
            TestBackend.idleUntil { shadowOf(list.get()).peekNextStartedActivity() != null }
            val unzip = Robolectric.buildActivity(UnzipRomActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup()
            TestBackend.idleUntil { unzip.get().isFinishing }
            assertEquals(1, EngineFacade.getInstance().getVmCount())
            assertTrue(list.get().isFinishing)
        } finally {
            served.delete()
            File(TestBackend.romDir, "bundled.7z.properties").delete()
        }
    }
}
