/*
 * Runs a preparation step that starts a NotificationPairHelper once its views are set up and stops
 * it in onDestroy, so the helper lasts as long as the screen. A row guarded against repeated
 * clicks opens developer options. The view getters supply BaseActivationPrepareActivity with the
 * step and success views it manages.
 */
package com.galtator.google.page.activation.prepare

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import com.galtator.adbshellhelperlib.utils.gotoDeveloperOption
import com.galtator.google.R
import com.galtator.google.databinding.ActivityActivationPrepareNoticeBinding
import com.galtator.google.lib_common.mvvm.vm.EmptyViewModel
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.notification.NotificationPairHelper

@RequiresApi(Build.VERSION_CODES.R)
class PrepareNoticeActivity : BaseActivationPrepareActivity<EmptyViewModel, ActivityActivationPrepareNoticeBinding>() {
    /**
     * Nullable so onDestroy skips stop when initView never created the helper.
     */
    private var notificationPairHelper: NotificationPairHelper? = null

    override fun initView() {
        super.initView()
        mBinding.llGotoWdPair.setOnclickNoRepeat {
            // Called without the adjacent-launch flags that PrepareMoreActivity passes, so
            // developer options open in the default way.
            gotoDeveloperOption()
        }

        val helper = NotificationPairHelper()
        helper.start()
        // Stored only after start() returns, so onDestroy only stops a helper that was started.
        notificationPairHelper = helper
    }

    override fun onDestroy() {
        notificationPairHelper?.stop()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_activation_prepare_notice;
    }

    override fun initData() {
    }

    override fun getViewModelClass(): Class<EmptyViewModel> {
        return EmptyViewModel::class.java;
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
            context.startActivity(Intent(context, PrepareNoticeActivity::class.java))
        }
    }
}
