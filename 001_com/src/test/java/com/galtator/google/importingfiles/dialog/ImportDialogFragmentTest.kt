package com.galtator.google.importingfiles.dialog

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.EngineFacade
import app.ProviderClientManager
import app.engine.EngineEventDispatcher
import com.galtator.core.TestFiles
import com.galtator.google.R
import com.galtator.google.lib_common.TestBackend
import com.galtator.google.lib_common.db.DatabaseHelper
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs

/** The import dialog as App starts it, importing into a running VM through FileImportManager. */
@RunWith(RobolectricTestRunner::class)
class ImportDialogFragmentTest {

    @Test
    fun aHostAppImportsIntoARunningVmAndInstallsThere() {
        ProviderClientManager.instance = null
        EngineEventDispatcher.engineService = null
        EngineFacade.setDataDirectory(File("/usr/bin/7z"))
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 19, 1 shl 19)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val facade = EngineFacade.getInstance()
        val client = facade.getClientByPid(facade.vmCount)!!
        ShadowLooper.idleMainLooper()
        assertTrue(client.installAppResult(TestFiles.rom(app.cacheDir), null).isSucceed)
        assertTrue(TestFiles.waiting(client::startVm))
        try {
            // Another app on the host: the project's other part, which its build puts beside this one.
            val apk = File("../002_intent/target/resources.ap_").absoluteFile
            val other = "com.galtator.google.intent"
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = other
                applicationInfo = ApplicationInfo().apply {
                    packageName = other
                    sourceDir = apk.path
                    publicSourceDir = apk.path
                }
            })
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            ImportDialogFragment.show(client.id, activity.supportFragmentManager)
            ShadowLooper.idleMainLooper()
            val dialog = activity.supportFragmentManager.findFragmentByTag("ImportDialogFragment")!!
            val rv = dialog.requireView().findViewById<RecyclerView>(R.id.recycleView)!!
            TestBackend.idleUntil { (rv.adapter?.itemCount ?: 0) > 0 }
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            rv.layout(0, 0, 1000, 2000)
            rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvImport)!!.performClick()

            val records = { runBlocking { DatabaseHelper.instance.fileImportExportRepository.queryAll(client.id) } }
            TestBackend.idleUntil { records().firstOrNull()?.status == 3 }
            assertEquals(listOf(3), records().map { it.status })
        } finally {
            TestFiles.waiting { facade.stopVm(client.id) }
        }
    }
}
