package com.galtator.google.page

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import app.EngineFacade
import com.blankj.utilcode.util.ToastUtils
import com.galtator.google.R
import com.galtator.google.common_i18n.R as I18nR
import com.galtator.google.databinding.ActivityVmosDetailBinding
import com.galtator.google.importingfiles.dialog.FileTransferStationDialogFragment
import com.galtator.google.importingfiles.dialog.ImportDialogFragment
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.manager.MultiVmSupportManager
import com.galtator.google.viewmodel.VMosDetailViewModel
import com.galtator.model.Result
import config.VmConfigStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.VmEventListener
import result.ResultWaiter

/**
 * One VM, full screen: its display, touches and keys go to it. A stopped VM is started with its
 * saved config. Each VM has its own subclass (MultiVmSupportManager), so that it can be finished
 * by class.
 */
open class VMosDetailActivity : BaseMvvmActivity<VMosDetailViewModel, ActivityVmosDetailBinding>() {

    protected var vmId = 0

    /**
     * The guest's clicks for this VM (the engine's events on the main thread): its file-transfer
     * click (11) opens the transfer station, its import click (37) the import dialog.
     */
    private val guestClicks = VmEventListener { id, event, _, _ ->
        if (id == vmId) when (event) {
            11 -> FileTransferStationDialogFragment.newInstance(vmId).show(supportFragmentManager, "FileTransferStationDialogFragment")
            37 -> ImportDialogFragment.show(vmId, supportFragmentManager)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vmos_detail
    }

    override fun getViewModelClass(): Class<VMosDetailViewModel> {
        return VMosDetailViewModel::class.java
    }

    override fun initView() {
        vmId = intent.getIntExtra("vm_id", 0)
        mBinding.surfaceView.prepare(vmId)
        EngineFacade.getInstance().addCallback(guestClicks)
    }

    override fun onDestroy() {
        EngineFacade.getInstance().removeCallback(guestClicks)
        super.onDestroy()
    }

    override fun initData() {
        // 7 installed, 8 stopped: start it; a VM that is starting or running is only shown.
        when (EngineFacade.getInstance().getStatus(vmId)) {
            7, 8 -> lifecycleScope.launch {
                showLoadingDialog()
                val result = withContext(Dispatchers.IO) {
                    val client = EngineFacade.getInstance().getVmClientSafe(vmId)
                    // A new client's engine connects later: VmClient.start prepared that result.
                    if (client?.isEngineConnected == false) ResultWaiter.await("connect_engine_$vmId", 10_000L, false)
                    client?.startVmResultWithConfig(VmConfigStore.getVmConfig(vmId))
                }
                dismissLoadingDialog()
                if (result?.isSucceed != true) {
                    when (result?.code) {
                        null, Result.CODE_NOT_CONNECTED -> ToastUtils.showShort(I18nR.string.notConnected)
                        Result.CODE_TIMEOUT -> ToastUtils.showShort(I18nR.string.Boot_timeout)
                        Result.CODE_STORAGE_LOW -> ToastUtils.showShort(I18nR.string.Insufficient_storage)
                        Result.CODE_DEVICE_ARCH_NOT_SUPPORTED -> ToastUtils.showShort(I18nR.string.Unsupported_device)
                        Result.CODE_ROM_NOT_SUPPORT_DEVICE -> ToastUtils.showShort(I18nR.string.ROM_unsupported_device)
                        else -> ToastUtils.showShort(result.message)
                    }
                    finish()
                }
            }
        }
    }

    /**
     * Back leaves this screen (the VM keeps running); the other keys go to the VM.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val client = EngineFacade.getInstance().getVmClient(vmId)
        if (event.keyCode != KeyEvent.KEYCODE_BACK && client != null) {
            client.sendKeyEvent(event)
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, vmId: Int) {
            val intent = Intent(context, MultiVmSupportManager.getRAClazz(vmId))
            intent.putExtra("vm_id", vmId)
            context.startActivity(intent)
        }
    }
}
