/*
 * Lists ROM entries from RomListViewModel in a RecyclerView and lets the user start, cancel or
 * resume their downloads through RomDownloadManager, then hands a downloaded archive to
 * UnzipRomActivity. Download progress comes back as EventBus events keyed by ROM key, and each
 * event updates the matching adapter row in place. Installing first finds the archive file, then
 * checks or requests camera, microphone and location permissions before launching the unzip
 * screen. The adapter field is shared by the LiveData observer, the event handler and the click
 * handlers.
 */
package com.galtator.google.page

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import com.blankj.utilcode.util.ToastUtils
import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.hjq.permissions.XXPermissions
import com.galtator.google.R
import com.galtator.google.common_i18n.R as I18nR
import com.galtator.google.adapter.RomListAdapter
import com.galtator.google.databinding.BizHomeActivitySupportRoomListBinding
import com.galtator.google.lib_common.db.entity.RomListEntity
import com.galtator.google.lib_common.eventbus.EventInfo
import com.galtator.google.lib_common.file.FileConfig
import com.galtator.google.lib_common.file.getFileNameNoSuffix
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.utils.ext.OnItemChildClickListenerSingleClick
import com.galtator.google.lib_common.utils.ext.requestXXPermissions
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat
import com.galtator.google.manager.RomDownloadManager
import com.galtator.google.viewmodel.RomListViewModel
import com.galtator.model.Result
import app.util.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.DialogInterface
import java.io.File

class RomListActivity : BaseMvvmActivity<RomListViewModel, BizHomeActivitySupportRoomListBinding>() {
    /**
     * Created in initView. Most uses go through ?., so they are skipped while it is null. The
     * click handler uses !!, but it is only reachable through the adapter itself.
     */
    private var mAdapter: RomListAdapter? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RomListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.biz_home_activity_support_room_list
    }

    override fun getViewModelClass(): Class<RomListViewModel> {
        return RomListViewModel::class.java
    }

    override fun initData() {
        mViewModel.initData()
        // Each emission goes to setList as the whole list, not as a per-row change.
        mViewModel.mRomListLiveData.observe(this) {
            mAdapter?.setList(it)
        }
    }

    override fun initView() {
        mBinding.viewModel = mViewModel
        mAdapter = RomListAdapter()
        // Only these three child ids reach the handler in setListener. A new clickable view in the
        // row layout must be added here as well.
        mAdapter?.addChildClickViewIds(R.id.romNewLayout, R.id.ivDownloadStatus, R.id.tvDownload)
        mBinding.roomRv.adapter = mAdapter
        (mBinding.roomRv.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
        setListener()
    }

    override fun onEvent(event: EventInfo) {
        super.onEvent(event)
        if (event.id == EventBusConstants.ROM_DOWNLOAD) {
            val bundle = event.bundle
            // Events without a bundle or key are dropped. Missing progress or status become -1,
            // and a missing speed becomes an empty string; these defaults are written to the row
            // unchanged.
            val romKey = bundle?.getString(RomDownloadManager.EXTRA_KEY) ?: return
            val progress = bundle.getInt(RomDownloadManager.EXTRA_PROGRESS, -1)
            val speed = bundle.getString(RomDownloadManager.EXTRA_SPEED, "")
            val downloadStatus = bundle.getInt(RomDownloadManager.EXTRA_DOWNLOAD_STATUS, -1)

            val data = mAdapter?.data ?: return
            // If the key is found, say at index 2, only row 2 is updated; an unknown key ends
            // here.
            val index = data.indexOfFirst { it.key == romKey }
            if (index == -1) return  // 一次遍历完成查找
            data[index].run {
                status = downloadStatus
                this.progress = progress
                this.speed = speed
                // Once progress reaches 100, newVersion is cleared, so a romNewLayout tap no
                // longer starts a download for this entry.
                if (progress == 100) {
                    newVersion = false
                }
                mAdapter?.setData(index, this)
            }
        } else if (event.id == EventBusConstants.CREATE_ENGINE_CLIENT_RESULT) {
            // 创建成功则关闭当前页面
            val result = event.obj as? Result ?: return
            // A failed result leaves the page open.
            if (result.isSucceed) {
                finish()
            }
        }
    }

    // 根据当前状态开始、继续或取消下载
    private fun downStatus(item: RomListEntity, position: Int) {
        // Status 0, 3 and 4 all set status 1, refresh the row and start a download. Status 1
        // cancels without touching the row, and any other value, such as 2, does nothing.
        when (item.status) {
            0, 3 -> {
                item.status = 1
                mAdapter?.setData(position, item)
                RomDownloadManager.instance.download(item)
            }

            1 -> {
                RomDownloadManager.instance.cancel(item)
            }

            4 -> {
                item.status = 1
                mAdapter?.setData(position, item)
                RomDownloadManager.instance.download(item)
            }
        }
    }

    private fun installRom(item: RomListEntity) {
        // Only this version code skips the directory search. The archive is copied from assets
        // into FileConfig.romDir on the IO dispatcher while the loading dialog is shown. A copy
        // failure prints its stack trace and ends in the failure toast.
        if (item.versionCode == 10066) {
            lifecycleScope.launch {
                showLoadingDialog()
                val result = withContext(Dispatchers.IO) {
                    runCatching {
                        assets.open("rom/10066.7z").use { inputStream ->
                            File("${FileConfig.romDir}/10066.7z").also { file ->
                                FileUtils.copyToFile(inputStream, file)
                            }
                        }
                    }.onFailure {
                        it.printStackTrace()
                    }
                }
                dismissLoadingDialog()
                result.getOrNull()?.let {
                    starInstallRom(item.versionCode, it.path)
                } ?: run {
                    ToastUtils.showLong(getString(I18nR.string.install_failed))
                }
            }
            return
        }

        // Uses the first file whose name without suffix equals the version code; for example, 123
        // matches "123.7z". A null directory or no match falls through to the toast.
        val romDir = FileConfig.getVmosDirectory(this)
        romDir?.list()?.forEach {
            if (it.getFileNameNoSuffix() == item.versionCode.toString()) {
                starInstallRom(item.versionCode, romDir.path + "/" + it)
                // Returns from installRom itself, not just the lambda, so the failure toast below
                // is skipped.
                return
            }
        }
        ToastUtils.showLong(getString(I18nR.string.install_failed))
    }

    private fun setListener() {
        mAdapter?.setOnItemChildClickListener(
            OnItemChildClickListenerSingleClick().setOnChildItemClickListener { _, view, position ->
                val item = mAdapter!!.getItem(position)
                when (view.id) {
                    R.id.romNewLayout -> {
                        // Taps while status is 1 are ignored. Otherwise only entries flagged
                        // newVersion start a download from this view.
                        if (item.status == 1) {
                            return@setOnChildItemClickListener
                        }

                        if (item.newVersion) {
                            item.status = 1
                            mAdapter?.setData(position, item)
                            RomDownloadManager.instance.download(item)
                        }
                    }

                    R.id.ivDownloadStatus -> {
                        downStatus(item, position)
                    }

                    R.id.tvDownload -> {
                        // Install is only offered for status 2, the state the event handler or
                        // downloads must have reached first.
                        if (item.status == 2) {
                            installRom(item)
                        }
                    }
                }
            }
        )
    }

    private fun starInstallRom(romCode: Int, romPath: String) {
        // Unzipping starts at once when camera and microphone are granted, whether or not location
        // is. A grant of all three also passes the second check.
        if (XXPermissions.isGranted(
                mActivity,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            UnzipRomActivity.start(mActivity, romCode, romPath)
        } else if (XXPermissions.isGranted(
                mActivity,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
            )
        ) {
            UnzipRomActivity.start(mActivity, romCode, romPath)
        } else {
            // Otherwise it asks for camera and microphone, passing a callback that goes on to the
            // location step.
            requestXXPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), {
                requestAccessFineLocation(romCode, romPath)
            })
        }
    }

    private fun requestAccessFineLocation(romCode: Int, romPath: String) {
        // If location is already granted, unzip starts directly. If not, an explanation dialog is
        // shown first.
        if (XXPermissions.isGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            UnzipRomActivity.start(mActivity, romCode, romPath)
        } else {
            val builder = BaseAlertDialogCompat.Builder(mActivity)
            builder.setTitle(getString(I18nR.string.location_permissions_title))
            builder.setMessage(getString(I18nR.string.location_permissions_message))
            // Cancelling drops the install entirely; no unzip is started.
            builder.setNegativeButton(getString(I18nR.string.cancel)) { dialog: DialogInterface, _: Int ->
                dialog.cancel()
            }
            builder.setPositiveButton(
                getString(I18nR.string.confirm)
            ) { dialog: DialogInterface, _: Int ->
                dialog.cancel()
                // Confirming requests location, with a callback that starts the unzip screen.
                requestXXPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), {
                    UnzipRomActivity.start(mActivity, romCode, romPath)
                })
            }
            builder.show()
        }
    }
}
