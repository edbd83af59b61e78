/*
 * Runs a wireless pairing preparation screen for Android 11 and later. From initView until
 * onDestroy, an AdbMdns lookup for the `_adb-tls-pairing._tcp` service runs with the pairPort
 * LiveData. When the user confirms, performWDPair sends the typed code and the latest pairPort
 * value to WirelessPairTool and moves to the main activation page on success. The view getters at
 * the end give BaseActivationPrepareActivity the step and success views it manages.
 */
package com.galtator.google.page.activation.prepare

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.snackbar.Snackbar
import com.galtator.adbshellhelperlib.WirelessPairTool
import com.galtator.adbshellhelperlib.utils.gotoDeveloperOption
import com.galtator.google.App
import com.galtator.google.R
import com.galtator.google.databinding.ActivityActivationPrepareMoreBinding
import com.galtator.google.lib_common.mvvm.vm.EmptyViewModel
import com.galtator.google.lib_common.utils.ext.isMultiWindowMode
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import moe.shizuku.manager.adb.AdbMdns

@RequiresApi(Build.VERSION_CODES.R)
class PrepareMoreActivity : BaseActivationPrepareActivity<EmptyViewModel, ActivityActivationPrepareMoreBinding>() {
    /**
     * Passed to AdbMdns and read as the pairing port; performWDPair treats an unset value as no
     * pairing service found.
     */
    private val pairPort = MutableLiveData<Int>()
    /**
     * Built lazily on the first startScanWDPort call, using the application instance rather than
     * this activity as its context.
     */
    private val pairPortMdns by lazy { AdbMdns(App.getInstance(), "_adb-tls-pairing._tcp", pairPort) }
    override fun getLayoutId(): Int {
        return R.layout.activity_activation_prepare_more
    }

    override fun initData() {
    }

    override fun getViewModelClass(): Class<EmptyViewModel> {
        return EmptyViewModel::class.java;
    }

    private val wdPairPortScanObserver = Observer<Int> {
        LogUtils.d("扫描到无线配对端口号： $it")
    }


    /**
     * Checks input before pairing. A code such as 12345 fails the rule of exactly six characters.
     * A missing port becomes -1 and stops with a message, so WirelessPairTool only runs with both
     * values present.
     */
    private fun performWDPair() {
        val code = mBinding.pairingCodeEdit.text
        if (code == null || code.length != 6) {
            Snackbar.make(mBinding.root, getString(com.galtator.google.common_i18n.R.string.please_enter_pairing_code), Snackbar.LENGTH_SHORT).show()
            return
        }
        val port = pairPort.value ?: -1
        if (port == -1) {
            Snackbar.make(mBinding.root, getString(com.galtator.google.common_i18n.R.string.no_pairing_service_detected), Snackbar.LENGTH_SHORT).show()
            return
        }
        WirelessPairTool(mActivity).setCallback { success, msg, _ ->
            if (success) {
                delayToMainPageActivation()
            } else {
                Snackbar.make(mBinding.root, msg, Snackbar.LENGTH_SHORT).show()
            }
        }.toPair(code.toString(), port)
    }

    private fun startScanWDPort() {
        // observeForever is not bound to the activity lifecycle, so stopScanWDPort has to remove
        // this observer or it stays registered after the screen is gone.
        pairPort.observeForever(wdPairPortScanObserver)
        pairPortMdns.start()
    }

    private fun stopScanWDPort() {
        pairPortMdns.stop()
        pairPort.removeObserver(wdPairPortScanObserver)
    }

    override fun initView() {
        super.initView()
        startScanWDPort()
        // In multi-window mode the pairing code field is shown at once and scrolled into view
        // after layout. Otherwise the row that opens developer options is shown instead.
        if (isMultiWindowMode(this)) {
            mBinding.moreLayout.visibility = View.GONE
            mBinding.enterPairingCodeLayout.visibility = View.VISIBLE
            mBinding.scrollView.post { mBinding.scrollView.fullScroll(View.FOCUS_DOWN) }
        } else {
            mBinding.moreLayout.visibility = View.VISIBLE
            mBinding.enterPairingCodeLayout.visibility = View.GONE
        }
        mBinding.moreLayout.setOnclickNoRepeat {
            // FLAG_ACTIVITY_LAUNCH_ADJACENT asks for developer options to open beside this screen,
            // so both stay visible in multi-window mode.
            gotoDeveloperOption(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT, Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        mBinding.btnConfirm.setOnclickNoRepeat {
            performWDPair()
        }
    }

    override fun onDestroy() {
        // Stops the lookup before the base teardown.
        stopScanWDPort()
        super.onDestroy()
    }

    override fun openDeveloperView(): View {
        return mBinding.openDeveloper
    }

    override fun openDeveloperSuccessView(): View {
        return mBinding.ivOpenDeveloperSuccess
    }

    override fun openWdView(): View {
        return mBinding.openWd
    }

    override fun openWdSuccessView(): View {
        return mBinding.ivOpenWdSuccess
    }

    override fun wifiConnectView(): View {
        return mBinding.openWifiConnect
    }

    override fun wifiConnectSuccessView(): View {
        return mBinding.ivWifiConnectSuccess
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, PrepareMoreActivity::class.java))
        }
    }
}
