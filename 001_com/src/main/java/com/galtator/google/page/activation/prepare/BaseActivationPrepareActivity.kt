/*
 * Drives a setup screen that guides the user through joining Wi-Fi, enabling developer options and
 * turning on wireless debugging. Subclasses supply a pending view and a success view for each
 * step. initView starts a loop that rechecks all three conditions every second and shows one view
 * of each pair, while taps on pending views open the matching system settings. A WD_PAIR_SUCCESS
 * event leads, after one second, to posting TO_ACTIVATION, finishing this page and, on Android 12
 * or newer, opening ActivationActivity.
 */
package com.galtator.google.page.activation.prepare

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.annotation.RequiresApi
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NetworkUtils
import com.galtator.adbshellhelperlib.utils.gotoDeveloperOption
import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.galtator.google.lib_common.eventbus.EventInfo
import com.galtator.google.lib_common.eventbus.EventUtils
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel
import com.galtator.google.lib_common.utils.ext.checkDeveloperSettingIsOpen
import com.galtator.google.lib_common.utils.ext.checkWDIsOpen
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.page.activation.ActivationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@RequiresApi(Build.VERSION_CODES.R)
abstract class BaseActivationPrepareActivity<V : BaseViewModel, B : ViewDataBinding> :
    BaseMvvmActivity<V, B>() {
    /**
     * Each pending view must differ from its success view, because the state helpers set the two
     * to opposite visibilities; a shared view would end up with whichever value was set last.
     */
    abstract fun wifiConnectView(): View
    abstract fun wifiConnectSuccessView(): View
    abstract fun openDeveloperView(): View
    abstract fun openDeveloperSuccessView(): View
    abstract fun openWdView(): View
    abstract fun openWdSuccessView(): View

    /**
     * True hides the pending item and shows the success item, and false reverses this, so a
     * setting that is switched off again shows as pending on the next poll.
     */
    private fun changeOpenDeveloperItemState(isOpen: Boolean) {
        if (isOpen) {
            openDeveloperView().visibility = View.GONE
            openDeveloperSuccessView().visibility = View.VISIBLE
        } else {
            openDeveloperView().visibility = View.VISIBLE
            openDeveloperSuccessView().visibility = View.GONE
        }
    }

    private fun changeOpenWDItemState(isOpen: Boolean) {
        if (isOpen){
            openWdView().visibility = View.GONE
            openWdSuccessView().visibility = View.VISIBLE
        }else {
            openWdView().visibility = View.VISIBLE
            openWdSuccessView().visibility = View.GONE
        }
    }

    private fun changeWifiConnectItemState(isOpen: Boolean) {
        if (isOpen) {
            wifiConnectView().visibility = View.GONE
            wifiConnectSuccessView().visibility = View.VISIBLE
        } else {
            wifiConnectView().visibility = View.VISIBLE
            wifiConnectSuccessView().visibility = View.GONE
        }
    }

    // Polls the prepare state once a second and refreshes the items on the main thread
    private fun startCheckPrepareStateAndChangeUi() {
        // The checks run on IO and each result hops to Main on its own, so one item can update
        // before the next check finishes. lifecycleScope cancels the loop when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            while (isActive) {
                val isConnect = NetworkUtils.isWifiConnected()
                withContext(Dispatchers.Main) {
                    changeWifiConnectItemState(isConnect)
                }
                val isOpenDeveloper = checkDeveloperSettingIsOpen()
                withContext(Dispatchers.Main) {
                    changeOpenDeveloperItemState(isOpenDeveloper)
                }
                val isOpenWirelessDebugging = checkWDIsOpen()
                withContext(Dispatchers.Main) {
                    changeOpenWDItemState(isOpenWirelessDebugging)
                }
                delay(1000)
            }
        }
    }


    override fun initView() {
        startCheckPrepareStateAndChangeUi()
        wifiConnectView().setOnclickNoRepeat {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        openDeveloperView().setOnclickNoRepeat {
            // This opens the top-level settings screen, not a specific page.
            startActivity(Intent(Settings.ACTION_SETTINGS))
        }
        openWdView().setOnclickNoRepeat {
           gotoDeveloperOption()
        }
    }

    /**
     * If the activity is destroyed during the one-second wait, the scope is cancelled and nothing
     * is posted. Below Android 12, only the event is sent and no activity is started here.
     */
    fun delayToMainPageActivation() {
        lifecycleScope.launch {
            delay(1000)
            EventUtils.post(EventBusConstants.TO_ACTIVATION)
            finish()//结束子页面
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivationActivity.start(mActivity)
            }
        }
    }

    override fun onEvent(event: EventInfo) {
        super.onEvent(event)
        // Only the pairing-success event causes navigation; the base handler called above still
        // gets every event first.
        if (event.id == EventBusConstants.WD_PAIR_SUCCESS) {
            delayToMainPageActivation()
        }
    }
}
