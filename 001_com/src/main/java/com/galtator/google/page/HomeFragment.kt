/*
 * Shows the user's virtual machines as a grid of cards on the home page and sends each card's menu
 * to power-on, configuration, deletion or shutdown. Each onStart and each list-update event
 * queries all machines on the IO dispatcher, then builds a new VMosItemAdapter and
 * GridLayoutManager. A shared data observer on that adapter toggles the add-machine placeholder.
 * The column count is kept in KV.vmosListSortMode, so switching layouts writes that value and
 * rebuilds the adapter. Saving a machine's config posts SAVE_AND_RESTART, and this fragment
 * handles that event itself by shutting the machine down and then powering it on.
 */
package com.galtator.google.page

import android.content.Context
import android.graphics.Color
import android.os.Build
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.EngineFacade
import com.galtator.google.lib_common.eventbus.EventBusConstants
import guide.PopupGuide
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.galtator.google.R
import com.galtator.google.common_i18n.R as I18nR
import com.galtator.google.adapter.VMOSInfoModel
import com.galtator.google.adapter.VMosItemAdapter
import com.galtator.google.databinding.BizHomeFragmentBinding
import com.galtator.google.dialog.DialogGuideAddVmos
import com.galtator.google.lib_common.eventbus.EventInfo
import com.galtator.google.lib_common.eventbus.EventUtils
import com.galtator.google.lib_common.mmkv.KV
import com.galtator.google.lib_common.mvvm.view.BaseMvvmFragment
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat
import com.galtator.google.manager.AppManager
import com.galtator.google.manager.MultiVmSupportManager
import com.galtator.google.page.activation.ActivationActivity
import com.galtator.google.viewmodel.HomeViewModel
import com.galtator.model.VMOSInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vmconfig.VmConfigDialog

class HomeFragment : BaseMvvmFragment<HomeViewModel, BizHomeFragmentBinding>() {

    /**
     * Assigned in onAttach by casting the host context, so attaching to an activity other than
     * MainActivity throws ClassCastException there.
     */
    private lateinit var mMainActivity: MainActivity
    /**
     * Null until the first updateVmosAdapter coroutine runs, then replaced by a new instance on
     * every refresh.
     */
    private var mAdapter: VMosItemAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance() =
            HomeFragment()

        /**
         * @param startCallback 准备删除前回调
         * @param deleteCallback 删除结束回调
         */
        fun deleteVmosDialog(
            context: Context,
            vmosId: Int,
            startCallback: () -> Unit,
            deleteCallback: (success: Boolean) -> Unit
        ) {
            // Cancel closes the dialog without a listener, so only the positive button starts a
            // deletion.
            val dialogBuilder = BaseAlertDialogCompat.Builder(context)
            dialogBuilder.setTitle(context.getString(I18nR.string.delete_vmos))
            dialogBuilder.setMessage(context.getString(I18nR.string.confirm_delete_vmos))
            dialogBuilder.setNegativeButton(context.getString(I18nR.string.cancel), null)
            // The deletion runs in the context's lifecycleScope, so if the context is not a
            // LifecycleOwner the dialog closes and neither callback ever fires.
            dialogBuilder.setPositiveButton(context.getString(I18nR.string.delete)) { dialog, _ ->
                dialog.cancel()
                (context as? LifecycleOwner)?.lifecycleScope?.launch {
                    startCallback.invoke()
                    // deleteVMOS suspends, so anything shown in startCallback stays up until
                    // deleteCallback receives the result.
                    val success = AppManager.deleteVMOS(vmosId)
                    deleteCallback.invoke(success)
                }
            }
            dialogBuilder.show()
        }
    }

    /**
     * Only onChanged is overridden, so flAddVm is recomputed on full-data notifications;
     * item-range notifications leave it as it was.
     */
    private val mAdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            mAdapter?.let {
                mBinding.flAddVm.isVisible = it.data.isEmpty()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mMainActivity = context as MainActivity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the observer so the adapter no longer touches this fragment's binding once its
        // view is destroyed.
        if (mAdapter?.hasObservers() == true) {
            mAdapter?.unregisterAdapterDataObserver(mAdapterDataObserver)
        }
    }

    override fun onEvent(event: EventInfo) {
        super.onEvent(event)
        when (event.id) {
            EventBusConstants.SAVE_AND_RESTART -> {
                // Events whose payload is not an Int are ignored.
                val vmosId = event.obj as? Int ?: return
                lifecycleScope.launch {
                    // Both calls run in one coroutine, so power-on starts only after shutdown
                    // returns. It is attempted even when shutdown returned false, and the
                    // not-connected toast is suppressed.
                    shutDownVmos(vmosId, showNotConnectedTip = false)
                    powerOnVmos(vmosId)
                }
            }

            EventBusConstants.EVT_UPDATE_VMOS_LIST_ADAPTER -> {
                updateVmosAdapter()
            }
        }
    }

    override fun singleLazyLoad() {
        mViewModel.initData()
    }

    override fun getLayout(): Int {
        return R.layout.biz_home_fragment
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initData() {
        mBinding.viewModel = mViewModel
    }

    override fun initView() {
        mBinding.flAddVm.setOnclickNoRepeat {
            RomListActivity.start(mActivity)
        }
        mBinding.ivVmListAdd.setOnclickNoRepeat {
            RomListActivity.start(mActivity)
        }
        mBinding.ivSwitchVmListSortMode.setOnclickNoRepeat {
            val layoutManager = mBinding.rvVmList.layoutManager as? GridLayoutManager
            layoutManager?.let {
                // 双列和三列排序切换
                val toMode = if (layoutManager.spanCount == 2) 3 else 2
                // Stored before the rebuild because updateVmosAdapter reads this value for both
                // the grid span and the adapter's spanCount.
                KV.vmosListSortMode = toMode

                // 重设置适配器
                updateVmosAdapter()
            }
        }
        mBinding.tvGotoActivate.setOnclickNoRepeat {
            // The activation screen opens only on API 31 (S) and above; on older versions the tap
            // does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivationActivity.start(mActivity)
            }
        }
        val mainViewModel = mMainActivity.mViewModel
        // The activation banner is hidden while the switch value is true, following the fragment's
        // lifecycle.
        mainViewModel.phantomProcessSwitchLiveData.observe(this) {
            mBinding.activationLayout.isVisible = !it
        }
    }

    override fun onStart() {
        super.onStart()
        // Rebuilds the list each time the fragment becomes started, for example after returning
        // from RomListActivity.
        updateVmosAdapter()
    }

    private fun updateVmosAdapter() {
        lifecycleScope.launch {

            // A null result and an empty list are both treated as having no machines.
            val datas = getVmosInfoList()

            if (datas.isNullOrEmpty()) {
                // The guide appears at most once: the flag becomes 1 just before showing it. It
                // appears only when no notice dialog exists and the pager is on its first page;
                // otherwise the flag stays 0 and a later refresh can try again.
                if (KV.addVmosGuide == 0 && mMainActivity.mNoticeDialog == null) {
                    if (mMainActivity.mViewPageCurrentItem == 0) {
                        KV.addVmosGuide = 1
                        PopupGuide.PopupGuideBuilder(mContext)
                            .bindLifecycle(lifecycle)
                            .anchorView(mBinding.ivVmListAdd)
                            .destroyOnDismiss(true)
                            .hasShadowBackground(true)
                            .dismissOnTouchOutside(true)
                            .shadowBackgroundColor(Color.parseColor("#80000000"))
                            .customView(DialogGuideAddVmos(mContext))
                            .show()
                    }
                }
            }


            // A fresh adapter each refresh, so the observer and child-click ids are registered
            // again below.
            mAdapter = VMosItemAdapter()
            mAdapter?.let {
                if (it.hasObservers()) {
                    it.unregisterAdapterDataObserver(mAdapterDataObserver)
                }
                it.registerAdapterDataObserver(mAdapterDataObserver)
                // Only these child views reach setOnItemChildClickListener.
                it.addChildClickViewIds(
                    R.id.llMenuEnter,
                    R.id.llMenuSettings,
                    R.id.llMenuShutDown
                )
                // The sort toggle reads spanCount from this layout manager to decide the next
                // mode.
                mBinding.rvVmList.layoutManager =
                    GridLayoutManager(mContext, KV.vmosListSortMode, RecyclerView.VERTICAL, false)
                mBinding.rvVmList.adapter = it

                // Keeps the adapter's spanCount equal to the grid's column count.
                it.spanCount = KV.vmosListSortMode
                // Null entries are dropped, and each card's display name comes from KV keyed by
                // vmId.
                val list = datas?.filterNotNull()
                    ?.map { info -> VMOSInfoModel(info, 0, KV.getVmosName(info.vmId)) }
                it.setList(list)

                it.setOnItemChildClickListener { _, view, position ->
                    val item = it.getItem(position)
                    val id = item.vmosInfo.vmId

                    when (view.id) {
                        R.id.llMenuEnter -> {
                            powerOnVmos(id)
                        }

                        R.id.llMenuSettings -> {
                            val splashDialog = VmConfigDialog(
                                mActivity,
                                id
                            )
                            val dialog = splashDialog.showDialog()
                            // Saving closes the dialog and posts SAVE_AND_RESTART with this id,
                            // which onEvent turns into shutdown followed by power-on.
                            splashDialog.setOnConfigSavedListener { _, _ ->
                                dialog.dismiss()
                                EventUtils.post(EventBusConstants.SAVE_AND_RESTART, id)
                            }
                            splashDialog.setOnVmDeleteListener { vmId ->
                                dialog.dismiss()
                                deleteVmosDialog(
                                    context = mContext,
                                    vmosId = vmId,
                                    startCallback = {
                                        showLoadingDialog()
                                    },
                                    deleteCallback = { success ->
                                        dismissLoadingDialog()
                                        if (success) {
                                            // The card is removed only when deleteVMOS reported
                                            // success.
                                            it.remove(item)
                                        }
                                    }
                                )
                            }
                        }

                        R.id.llMenuShutDown -> {
                            lifecycleScope.launch {
                                // Passes true so that a machine without a client produces the
                                // not-connected toast.
                                val success = shutDownVmos(id, showNotConnectedTip = true)
                                if (success) {
                                    // Rebinds the same item at its position so that the card
                                    // redraws after the stop.
                                    it.setData(position, item)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun powerOnVmos(id: Int) {
        // Only the listed status values act; any other status leaves the tap without effect.
        when (EngineFacade.getInstance().getStatus(id)) {
            1 -> {
                ToastUtils.showShort(mActivity.getString(I18nR.string.install_failed))
            }

            2 -> {
                ToastUtils.showShort(mActivity.getString(I18nR.string.rom_installing))
            }

            4, 5, 7, 8 -> {
                VMosDetailActivity.start(mActivity, id)
            }
        }
    }

    /**
     * 关闭虚拟机
     *
     * @param showNotConnectedTip 未连接时是否弹出提示
     * @return 是否真正的关闭了
     */
    suspend fun shutDownVmos(id: Int, showNotConnectedTip: Boolean): Boolean {
        val client = EngineFacade.getInstance().getVmClient(id)
        // With no client there is nothing to stop, so the method returns false. The not-connected
        // toast appears only when showNotConnectedTip is true.
        if (client == null) {
            if (showNotConnectedTip) {
                ToastUtils.showLong(getString(I18nR.string.notConnected))
            }
            return false
        }

        // The loading dialog covers finishing the machine's activity and the blocking stopVm call
        // on the IO dispatcher. The success toast and dismissal follow only after stopVm returns.
        showLoadingDialog()
        // Closes the activity class that MultiVmSupportManager maps to this id before the machine
        // is stopped.
        ActivityUtils.finishActivity(MultiVmSupportManager.getRAClazz(id))
        withContext(Dispatchers.IO) {
            client.stopVm()
        }
        ToastUtils.showLong(getString(I18nR.string.closedSuccessfully))
        dismissLoadingDialog()
        return true
    }

    private suspend fun getVmosInfoList(): List<VMOSInfo>? {
        return withContext(Dispatchers.IO) {
            // Requests all machines with the single "rom_info" key; the engine may return null.
            EngineFacade.getInstance().queryAllVms(arrayOf("rom_info"))
        }
    }


}
