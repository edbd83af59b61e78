package com.galtator.google.page

import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import app.EngineFacade
import app.ProviderClientManager
import app.engine.EngineEventDispatcher
import com.blankj.utilcode.util.Utils
import com.galtator.core.TestFiles
import com.galtator.google.R
import com.galtator.google.adapter.VMosItemAdapter
import com.galtator.google.apiService
import com.galtator.google.bean.LoginRequest
import com.galtator.google.dialog.DialogGuideAddVmos
import com.galtator.google.importingfiles.dialog.FileTransferStationDialogFragment
import com.galtator.google.lib_common.TestBackend
import com.galtator.google.lib_common.http.VmsHttpManagerTest.Events
import com.galtator.google.lib_common.mmkv.KV
import com.galtator.google.lib_common.service.VMOSService
import com.galtator.google.lib_common.utils.ext.encryptMD5
import com.galtator.google.manager.MultiVmSupportManager
import com.galtator.google.page.activation.ActivationActivity
import config.VmConfigStore
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import vmhost.GuestRom

/**
 * The main screen as App starts it: its version check against the backend stand-in, and its home
 * tab with the VMs of the engine's stand-ins, each VM's menu and the VM's full screen.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication().also { TestBackend.server }
    private val facade get() = EngineFacade.getInstance()
    private lateinit var main: ActivityController<MainActivity>
    private val mail = "main@example.com"

    @Before
    fun setUp() {
        // Each test is a new app process: no provider connection or engine callback yet, and
        // utilcode follows this app's activities (its first use in a process does so).
        Utils.init(app)
        ProviderClientManager.instance = null
        EngineEventDispatcher.engineService = null
        EngineFacade.setDataDirectory(File("/usr/bin/7z"))
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 20, 1 shl 19, 1 shl 19)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // The main screen opens on a logged-in account (its tabs ask the backend with its token).
        TestBackend.signedIn(mail, "secret")
    }

    /** The test's main screen ends, and with it its view models' work (the token check). */
    @After
    fun tearDown() {
        if (::main.isInitialized && !main.get().isDestroyed) main.pause().stop().destroy()
    }

    /** A VM with its ROM installed (stopped), as the ROM list leaves it. */
    private fun installedVm(): Int {
        val client = facade.getClientByPid(facade.getVmCount())
        ShadowLooper.idleMainLooper()
        assertTrue(client.installAppResult(TestFiles.rom(app.cacheDir), null).isSucceed)
        return client.id
    }

    private fun home(): HomeFragment {
        if (!::main.isInitialized) main = Robolectric.buildActivity(MainActivity::class.java).setup()
        return main.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /** The home list once the engine's VMs are in it. */
    private fun list(): VMosItemAdapter {
        val rv = home().mBinding.rvVmList
        TestBackend.idleUntil { (rv.adapter as? VMosItemAdapter)?.data?.size == facade.getVmCount() }
        return rv.adapter as VMosItemAdapter
    }

    /** The VM's row in the home list, laid out. */
    private fun row(vmId: Int): View {
        val rv = home().mBinding.rvVmList
        val position = list().data.indexOfFirst { it.vmosInfo.vmId == vmId }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Opens the menu of the VM's row (a tap on its screen) and taps the given entry. */
    private fun menu(vmId: Int, entry: Int) {
        val row = row(vmId)
        row.findViewById<View>(R.id.surfaceView)!!.performClick()
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.layoutMenuContent)!!.visibility)
        row.findViewById<View>(entry)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The screens started since the last call, by class name, in order. */
    private fun started(): List<String?> =
        generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList().reversed()

    /** Opens the VM's full screen (its own class) that the home tab started, and waits for its start. */
    private fun fullScreen(vmId: Int): VMosDetailActivity {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MultiVmSupportManager.getRAClazz(vmId).name, intent.component!!.className)
        val screen = Robolectric.buildActivity(MultiVmSupportManager.getRAClazz(vmId), intent).setup().get() as VMosDetailActivity
        TestBackend.idleUntil { facade.getStatus(vmId) == 5 || screen.isFinishing }
        return screen
    }

    /** ToastUtils shows its text in a view of its own. */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Types the text into the open dialog's field and confirms. */
    private fun enter(field: Int, text: String) {
        dialog().findViewById<EditText>(field)!!.setText(text)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun homeListsTheEnginesVmsOrLeadsToAddOne() {
        assertEquals(View.VISIBLE, home().mBinding.flAddVm.visibility)
        assertTrue(list().data.isEmpty())
        home().mBinding.flAddVm.performClick()
        home().mBinding.tvGotoActivate.performClick()
        assertEquals(listOf(RomListActivity::class.java.name, ActivationActivity::class.java.name), started())

        // Back from the ROM list with a new VM: the list is read again when the tab starts.
        val vmId = installedVm()
        main.pause().stop().restart().start().resume()
        assertEquals(listOf(vmId), list().data.map { it.vmosInfo.vmId })
        assertEquals(View.GONE, home().mBinding.flAddVm.visibility)
        home().mBinding.ivSwitchVmListSortMode.performClick()
        TestBackend.idleUntil { (home().mBinding.rvVmList.layoutManager as GridLayoutManager).spanCount == 3 }
        assertEquals(3, (home().mBinding.rvVmList.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun enterOpensTheVmsFullScreenWhichStartsItAndShutDownStopsIt() {
        val vmId = installedVm()
        menu(vmId, R.id.llMenuEnter)
        val screen = fullScreen(vmId)
        assertEquals(5, facade.getStatus(vmId))
        assertFalse(screen.isFinishing)

        menu(vmId, R.id.llMenuShutDown)
        TestBackend.idleUntil { facade.getStatus(vmId) == 7 && toast() == "Closed" }
        assertEquals("Closed", toast())
        assertTrue(screen.isFinishing)
        // A stopped VM has nothing to shut down.
        menu(vmId, R.id.llMenuShutDown)
        TestBackend.idleUntil { toast() == "Not connected" }
        assertEquals("Not connected", toast())
    }

    /**
     * The dialogs of the VM's full screen (opened from its menu) once the guest's agent got the
     * ROM's click [action] (as the ROM's widget sends it) and its command reached the app.
     */
    private fun afterGuestClick(vmId: Int, action: String, dialog: String): FragmentManager {
        menu(vmId, R.id.llMenuEnter)
        val screen = fullScreen(vmId)
        GuestRom.agent(vmId).onStartCommand(Intent("com.galtator.evralin.rom.$action"), 0, 1)
        TestBackend.idleUntil { screen.supportFragmentManager.findFragmentByTag(dialog) != null }
        return screen.supportFragmentManager
    }

    @Test
    fun theGuestsFileTransferClickOpensTheTransferStationWhoseImportOpensTheImportDialog() {
        val vmId = installedVm()
        val dialogs = afterGuestClick(vmId, "FILE_TRANS_CLICK", "FileTransferStationDialogFragment")
        val station = dialogs.findFragmentByTag("FileTransferStationDialogFragment") as FileTransferStationDialogFragment
        assertEquals(vmId, station.requireArguments().getInt("vmId"))
        station.mBinding.importLayout.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(vmId, dialogs.findFragmentByTag("ImportDialogFragment")!!.requireArguments().getInt("vmId"))
    }

    @Test
    fun theGuestsImportClickOpensTheImportDialog() {
        val vmId = installedVm()
        val dialogs = afterGuestClick(vmId, "IMPORT_CLICK", "ImportDialogFragment")
        assertEquals(vmId, dialogs.findFragmentByTag("ImportDialogFragment")!!.requireArguments().getInt("vmId"))
        assertNull(dialogs.findFragmentByTag("FileTransferStationDialogFragment"))
    }

    @Test
    fun settingsSavedFromTheMenuRestartTheVmWithThem() {
        val vmId = installedVm()
        menu(vmId, R.id.llMenuSettings)
        enter(R.id.ed_option_dpi, "480")
        TestBackend.idleUntil { shadowOf(app).peekNextStartedActivity() != null }

        fullScreen(vmId)
        assertEquals(5, facade.getStatus(vmId))
        assertEquals(480, facade.queryVmInfo(vmId, arrayOf("env_info")).envInfo.displayDpi)
    }

    @Test
    fun deleteFromTheSettingsRemovesTheVmAndItsRow() {
        val kept = installedVm()
        val vmId = installedVm()
        KV.setVmosName(vmId, "Work")
        VmConfigStore.saveConfig(vmId, JSONObject().put("displayDpi", 480))
        menu(vmId, R.id.llMenuSettings)
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        TestBackend.idleUntil { list().data.size == 1 }
        assertEquals(listOf(kept), list().data.map { it.vmosInfo.vmId })
        assertNull(facade.queryVmInfo(vmId, null))
        assertEquals("", KV.getVmosName(vmId))
        assertEquals(0, VmConfigStore.getSavedConfig(vmId).length())
    }

    @Test
    fun aNameGivenFromTheMenuTitlesTheVmsRow() {
        val vmId = installedVm()
        menu(vmId, R.id.ivEditName)
        enter(R.id.etName, "Work")

        TestBackend.idleUntil { list().data.single().name == "Work" }
        assertEquals("Work", KV.getVmosName(vmId))
        assertEquals("Work", row(vmId).findViewById<TextView>(R.id.vmosTitle)!!.text.toString())
    }

    @Test
    fun aNewerVersionOnTheBackendIsOfferedAndLeadsToTheStore() {
        TestBackend.version.writeText(
            "versionCode=14027\nversionName=1.4.27\nmandatoryUpdate=0\n" +
                "versionContent=[{\"language\":\"en\",\"updateContent\":\"Faster starts\"}]\n"
        )
        try {
            home()
            TestBackend.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
            assertEquals("v1.4.27\nFaster starts", dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            val store = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("market://details?id=com.galtator.google", store.dataString)
        } finally {
            TestBackend.version.delete()
        }
    }

    // The jobs the main screen starts beside its tabs.

    @Test
    fun theMainScreenStartsTheForegroundServiceWhichPostsItsNotification() {
        home()
        val intent = shadowOf(app).nextStartedService
        assertEquals(VMOSService::class.java.name, intent.component!!.className)
        assertNotNull(app.packageManager.resolveService(intent, 0))

        val service = Robolectric.buildService(VMOSService::class.java, intent).create().startCommand(0, 1).get()
        assertEquals(1000, shadowOf(service).lastForegroundNotificationId)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1000)
        assertEquals(shadowOf(service).lastForegroundNotification, posted)
        assertTrue(posted.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
    }

    @Test
    fun theTokenIsCheckedWithTheBackendAMinuteAfterTheStartAndEveryMinuteThen() {
        val events = Events()
        EventBus.getDefault().register(events)
        KV.loginToken = "unknown"
        home()
        // The account tab asks for the user's info at its start, refused too.
        TestBackend.idleUntil { events.ids.isNotEmpty() }
        events.ids.clear()
        // The clock moves a second at a time, each answer given the time it takes: the first check
        // comes at a minute, the next a minute after it.
        val first = secondsUntil { events.ids.size == 1 }
        assertTrue("$first", first in 60..90)
        assertTrue(secondsUntil { events.ids.size == 2 } + first >= 120)
        assertEquals(listOf("evt_token_invalid", "evt_token_invalid"), events.ids)
        EventBus.getDefault().unregister(events)
    }

    @Test
    fun aSignInFromAnotherDeviceEndsTheSessionOnTheRegisterScreenWithTheHint() {
        home()
        runBlocking { apiService.loginForce(LoginRequest(mail, "secret".encryptMD5(), "tablet")) }
        // The next token check meets the other device's session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        TestBackend.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("", KV.loginToken)
        val register = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertEquals(app.getString(com.galtator.google.common_i18n.R.string.crowded_hint), dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        register.pause().stop().destroy()
    }

    /** Seconds of the main looper's clock until [condition] (at most two minutes). */
    private fun secondsUntil(condition: () -> Boolean): Int {
        for (second in 1..120) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            TestBackend.idleUntil(200, condition)
            if (condition()) return second
        }
        return 120
    }

    @Test
    fun theAddVmGuideShowsOnTheFirstEmptyHomeOnly() {
        // The app's store outlives a test here: the first run's value.
        KV.addVmosGuide = 0
        home()
        TestBackend.idleUntil { shadowOf(app).latestPopupWindow != null }
        val guide = shadowOf(app).latestPopupWindow
        assertTrue(guide.contentView is DialogGuideAddVmos)
        assertTrue(guide.isShowing)
        main.pause().stop().destroy()
        assertFalse(guide.isShowing)

        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        assertTrue(list().data.isEmpty())
        assertTrue(shadowOf(app).latestPopupWindow === guide)
    }
}
