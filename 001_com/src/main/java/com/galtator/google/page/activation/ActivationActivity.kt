/*
 * Runs the screen that raises the system's phantom process limit through a wireless-debugging adb
 * pairing. On start it checks activation and shows either the result layout or the steps layout.
 * The activate button first confirms that the stored adb port answers an echo, then sends
 * device_config commands over it. A watchdog coroutine and the activation coroutine share
 * activationStartTime and haveActivationResponded, and the watchdog shows the failure state if no
 * response is flagged within ten seconds. Other rows open preparation pages once battery
 * optimization is ignored, and an event bus message can start activation directly.
 */
package com.galtator.google.page.activation

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.galtator.adbshellhelperlib.AdbShellCmdTool
import com.galtator.adbshellhelperlib.WDPairInfoRepo
import com.galtator.google.App
import com.galtator.google.R
import com.galtator.google.databinding.ActivityActivationBinding
import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.galtator.google.lib_common.eventbus.EventInfo
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.mvvm.vm.EmptyViewModel
import com.galtator.google.lib_common.utils.ext.isMultiWindowMode
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat
import com.galtator.google.page.activation.prepare.PrepareMoreActivity
import com.galtator.google.page.activation.prepare.PrepareNoticeActivity
import com.galtator.google.page.showNotificationDialog
import app.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@RequiresApi(Build.VERSION_CODES.S)
class ActivationActivity : BaseMvvmActivity<EmptyViewModel, ActivityActivationBinding>() {

    /**
     * Time in ms when the latest activation began; the watchdog measures its 10 s timeout from
     * here.
     */
    private var activationStartTime = 0L
    /**
     * Written by the activation coroutine and read by the IO watchdog loop; reset to false at each
     * start.
     */
    private var haveActivationResponded = false
    /**
     * Set by performActivation; once true, the not-activated state shows the failure tip and retry
     * sub-tip instead of the plain inactive tip.
     */
    var hasPerformActivation = false
    /**
     * Last dialog returned by showNotificationDialog, kept so onDestroy can dismiss it.
     */
    private var mNoticeDialog: AlertDialog? = null

    /**
     * Switches to the main thread before touching views, so callers on IO, such as the watchdog,
     * can use it. A state outside the three constants changes nothing.
     */
    private suspend fun changeUiState(state: Int): Unit = withContext(Dispatchers.Main) {
        when (state) {
            UI_STATE_ACTIVATED -> {
                mBinding.activationStepsLayout.visibility = View.GONE
                mBinding.activationResultLayout.visibility = View.VISIBLE
                if (isMultiWindowMode()) {
                   mBinding. tip.text =
                        mActivity.getString(com.galtator.google.common_i18n.R.string.activated_already2)
                } else {
                   mBinding. tip.text =
                        mActivity.getString(com.galtator.google.common_i18n.R.string.activated_already)
                }
                setSubTip(null)
                // Runs on the main thread because the whole block is switched there.
                App.getInstance().phantomProcessSwitchLiveData?.value = 1
            }
            UI_STATE_NO_ACTIVATED -> {
                mBinding.activationStepsLayout.visibility = View.VISIBLE
                mBinding.activationResultLayout.visibility = View.GONE
                if (hasPerformActivation) {
                    mBinding.tip.setText(com.galtator.google.common_i18n.R.string.activate_perform_fail_detail_tip)
                    setSubTip(mActivity.getString(com.galtator.google.common_i18n.R.string.activation_failed_try_again))
                } else {
                    mBinding.tip.setText(com.galtator.google.common_i18n.R.string.inactivated_vmos)
                    setSubTip(null)
                }
            }
            UI_STATE_PROC_CLEARING -> {
               mBinding. tip.text = "进程清理中"
            }
        }
    }

    /**
     * A false result from checkActivate takes the same failure path the watchdog uses.
     */
    private suspend fun checkActivateAndChangeUi() {
        if (checkActivate()) {
            changeUiState(UI_STATE_ACTIVATED)
        } else {
            onCheckActivationFail()
        }
    }

    /**
     * Returns true when no prompt is needed: below Android M, when PowerManager is unavailable so
     * hasIgnored is null, or when the app is already exempt. Only an explicit false shows the
     * dialog and returns false, so callers skip their navigation, and the Open button then asks
     * the system for the exemption.
     */
    private fun checkIsIgnoringBatteryOptimizations(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager
            val hasIgnored = powerManager?.isIgnoringBatteryOptimizations(packageName)
            if (hasIgnored == false) {
                val builder = BaseAlertDialogCompat.Builder(mActivity)
                builder.setMessage(mActivity.getString(com.galtator.google.common_i18n.R.string.ignore_battery_optimize_hint))
                builder.setPositiveButton(
                    mActivity.getString(com.galtator.google.common_i18n.R.string.open)
                ) { dialog, which ->
                    dialog.dismiss()
                    requestIgnoreBatteryOptimizations()
                }
                builder.setNegativeButton(
                    mActivity.getString(com.galtator.google.common_i18n.R.string.cancel)
                ) { dialog, which -> dialog.dismiss() }
                builder.show()
                return false
            }
        }
        return true
    }


    /**
     * A port of -1 means no pairing is stored. Otherwise the shell echoes a marker, and only a
     * successful send whose output contains check_pair leads to performActivation; a failed send
     * or any other output shows the steps layout.
     */
    private fun checkWDPairStateAndPerformAfter() {

        val wdPairPort: Int = WDPairInfoRepo.getAdbPort()
        if (wdPairPort == -1) {
            jumpToActivationPreparePage()
            return
        }
        val adbTool = AdbShellCmdTool(AppContextHolder.instance())
        adbTool.setPort(wdPairPort)
        adbTool.setCallback { status, result, conn ->
            if (!status) {
                jumpToActivationPreparePage()
            } else {
                if (result?.contains("check_pair") == true) {
                    performActivation()
                } else {
                    jumpToActivationPreparePage()
                }
            }
        }
        adbTool.send("echo check_pair")
        return
    }


    /**
     * Despite its name it only shows the steps layout and hides the result layout; it starts no
     * activity.
     */
    private fun jumpToActivationPreparePage() {
        mBinding.activationStepsLayout.visibility = View.VISIBLE
        mBinding.activationResultLayout.visibility = View.GONE
    }

    /**
     * Switches to main so the IO watchdog can call it.
     */
    suspend fun onCheckActivationFail() = withContext(Dispatchers.Main) {
        changeUiState(UI_STATE_NO_ACTIVATED)
    }

    /**
     * Starts the 10 s watchdog before the work, so an adb command that never returns still ends in
     * the failure state. The coroutine flags a response after the command plus a 1500 ms pause,
     * then rechecks; if the command takes 2 s, the flag is set at about 3.5 s and the watchdog
     * stops on its next tick.
     */
    private fun performActivation() {
        hasPerformActivation = true
        startCheckActivationTimeOutAndAfter()

        lifecycleScope.launch {
            performModifySystemMaxPhantom()
            delay(1500)
            haveActivationResponded = true
            checkActivateAndChangeUi()
        }

    }


    // Lifts the system's phantom process limit through the paired adb shell.
    private suspend fun performModifySystemMaxPhantom() = withContext(Dispatchers.IO) {
        // The first command stops device config sync from overwriting values; the second sets the
        // limit to Int.MAX_VALUE, 2147483647.
        val wdPairPort: Int = WDPairInfoRepo.getAdbPort()
        AdbShellCmdTool(AppContextHolder.instance()).setPort(wdPairPort).send(
            "/system/bin/device_config set_sync_disabled_for_tests persistent; " +
                    "/system/bin/device_config put activity_manager max_phantom_processes " + Int.MAX_VALUE
        )
        return@withContext
    }

    /**
     * The package URI asks for this app's own exemption. Any exception, such as no activity
     * handling the intent, is caught and only logged.
     */
    private fun requestIgnoreBatteryOptimizations() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent =
                    Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse(
                    "package:$packageName"
                )
                startActivity(intent)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null text hides the sub-tip view; any other text shows it.
     */
    fun setSubTip(text: String?) {

        if (text == null) {
           mBinding. subTip.isVisible = false

        } else {
           mBinding. subTip.isVisible = true
           mBinding. subTip.text = text
        }
    }

    /**
     * Polls once per second on IO and stops as soon as haveActivationResponded is true. Otherwise,
     * once 10000 ms have passed since activationStartTime, it shows the failure state and stops;
     * with a start at 0, that happens on the check near 10000 ms. The loop also ends when
     * lifecycleScope is cancelled.
     */
    private fun startCheckActivationTimeOutAndAfter() {
        activationStartTime = System.currentTimeMillis()
        haveActivationResponded = false
        lifecycleScope.launch(Dispatchers.IO) {
            while (isActive) {
                val isTimeOut = System.currentTimeMillis() - activationStartTime >= 10 * 1000L
                if (haveActivationResponded) {
                    break
                }
                if (isTimeOut && !haveActivationResponded) {
                    onCheckActivationFail()
                    break
                }
                delay(1000)
            }
        }
    }


    override fun getLayoutId() = R.layout.activity_activation

    override fun getViewModelClass() = EmptyViewModel::class.java

    override fun initData() {

    }

    /**
     * Checks activation first so the matching layout appears, then wires texts and click handlers.
     */
    override fun initView() {

        lifecycleScope.launch {
            checkActivateAndChangeUi()
        }
        mBinding.activationHint.text =
            this.getString(com.galtator.google.common_i18n.R.string.unlock_process_explain) + "\n\n" + this.getString(
                com.galtator.google.common_i18n.R.string.unlock_process_explain2
            )

        val onceTip: String = this.getString(com.galtator.google.common_i18n.R.string.once_activation_tip)
        val activeAgainStr: String = this.getString(com.galtator.google.common_i18n.R.string.activate_again)
        // The span covers only the appended activate_again text; a 12-character tip and a
        // 4-character link give the span 12 to 16.
        val ss = SpannableString(onceTip + activeAgainStr)
        val start = onceTip.length
        val end: Int = start + this.getString(com.galtator.google.common_i18n.R.string.activate_again).length
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Tapping the link shows the not-activated layout rather than activating.
                lifecycleScope.launch { onCheckActivationFail() }
            }

        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBinding.onceActivationTip.text = ss
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mBinding.onceActivationTip.movementMethod = LinkMovementMethod.getInstance()
        mBinding. moreLayout.setOnclickNoRepeat {
            if (checkIsIgnoringBatteryOptimizations()) {
                PrepareMoreActivity.start(mActivity)
            }
        }
        mBinding.noticeLayout.setOnclickNoRepeat {
            mNoticeDialog = showNotificationDialog(
                mActivity,
                com.galtator.google.common_i18n.R.string.open_phantom_process_notification_hint
            )
            // Continues only when no notification dialog came back and battery optimization is
            // already ignored.
            if (mNoticeDialog == null && checkIsIgnoringBatteryOptimizations()) {
                PrepareNoticeActivity.start(mActivity)
            }
        }
        // Activation from the button always goes through the pairing check first.
        mBinding.gotoActivateButton.setOnclickNoRepeat { checkWDPairStateAndPerformAfter() }

    }


    override fun onDestroy() {
        // Clears the span, whose click handler references this activity, along with its movement
        // method before teardown.
        mBinding.onceActivationTip.text = null
        mBinding.onceActivationTip.movementMethod = null
        mNoticeDialog?.dismiss()
        mNoticeDialog = null
        super.onDestroy()
    }

    override fun onEvent(event: EventInfo) {
        super.onEvent(event)
        when (event.id) {
            // This path skips the pairing check and starts activation directly.
            EventBusConstants.TO_ACTIVATION -> {
                performActivation()
            }

        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, ActivationActivity::class.java)
            context.startActivity(starter)
        }

        /**
         * The state values that changeUiState handles.
         */
        private const val UI_STATE_ACTIVATED = 1
        private const val UI_STATE_NO_ACTIVATED = 2
        private const val UI_STATE_PROC_CLEARING = 3
    }
}
