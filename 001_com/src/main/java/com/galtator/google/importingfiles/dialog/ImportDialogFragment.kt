/*
 * Lists the APKs found on the device so they can be imported into the virtual machine picked by an
 * integer id, with name search, a system file picker and a progress overlay. show() puts the id
 * into the fragment arguments, and initView reads it back along with the VM's ROM info before
 * initData loads the list in a coroutine. Tapping a row's import button or picking a file hands a
 * path to FileImportManager. Its FileImportBean events reach onEvent on the main thread and drive
 * the overlay through updateStatus. mAPKList holds the unfiltered list, so closing or clearing the
 * search can restore it.
 */
package com.galtator.google.importingfiles.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.EngineFacade
import coil.Coil
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.hjq.language.MultiLanguages
import com.galtator.google.App
import com.galtator.google.R
import com.galtator.google.common_i18n.R as I18nR
import com.galtator.google.databinding.DialogFragmentImportBinding
import com.galtator.google.databinding.ItemApkBinding
import com.galtator.google.lib_common.mvvm.view.BaseVmosDialogFragment
import com.galtator.google.lib_common.utils.ext.ApkBean
import com.galtator.google.lib_common.utils.ext.OnItemChildClickListenerSingleClick
import com.galtator.google.lib_common.utils.ext.fuzzySearch
import com.galtator.google.lib_common.utils.ext.getAPKList
import com.galtator.google.lib_common.utils.ext.getFileName
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.lib_common.utils.ext.startSystemFilePicker
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat
import com.galtator.google.lib_common.widget.recycleview.DividerItemDecoration
import com.galtator.google.manager.FileImportManager
import com.galtator.model.RomInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImportDialogFragment : BaseVmosDialogFragment<DialogFragmentImportBinding>() {

    companion object {
        private const val VM_ID = "vmId"
        private const val TAG = "ImportDialogFragment"
        /**
         * The id goes into the arguments Bundle rather than a field, so the framework restores it
         * when it recreates the fragment.
         */
        private fun newInstance(vmId: Int): ImportDialogFragment {
            val args = Bundle()
            args.putInt(VM_ID, vmId)
            val fragment = ImportDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Fragments shown this way are tagged with TAG in the given manager.
         */
        fun show(vmId: Int, parentFragmentManager: FragmentManager) {
            val f = newInstance(vmId)
            f.show(parentFragmentManager, TAG)

        }
    }

    /**
     * Stays -1 until initView reads the argument.
     */
    private var mVmId = -1

    /**
     * Read only to fill in the VM's Android version in the unsupported-APK message.
     */
    private var mRomInfo: RomInfo? = null

    private var mAdapter: Adapter? = null

    /**
     * The source list for search: each keystroke filters this list again rather than the list on
     * screen.
     */
    private var mAPKList: List<ApkBean>? = null

    /**
     * Registered in a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires. Only an OK result that carries a URI imports anything. The
     * URI becomes a file path through UriUtils, and package name and version are passed as null
     * because a picked file has no parsed ApkBean.
     */
    private val mFileActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val resultCode = result.resultCode
            val data = result.data
            if (resultCode == Activity.RESULT_OK && data != null) {
                val uri = data.data ?: return@registerForActivityResult
                data.data?.let { selected ->
                    selected.getFileName()?.let { fileName ->
                        FileImportManager.instance
                            .importFile(mVmId, UriUtils.uri2File(uri)?.path, fileName, null, null)
                    }
                }
            }

        }

    override fun getLayout(): Int = R.layout.dialog_fragment_import

    override fun initStatusBar(view: View) {
        setWindowInsets(mBinding.main)
    }

    override fun initView(view: View) {
        // getInt returns 0 when the key is absent; the -1 fallback applies only when there are no
        // arguments at all.
        mVmId = arguments?.getInt(VM_ID) ?: -1
        // Asks the engine for just the "rom_info" field; mRomInfo stays null if the query returns
        // nothing.
        mRomInfo = EngineFacade.getInstance().queryVmInfo(mVmId, arrayOf("rom_info"))?.romInfo
        initRecycleView()
        // Pull-to-refresh reruns the whole initData load. The spinner is cleared at once, not when
        // the coroutine finishes.
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            initData()
            mBinding.swipeRefreshLayout.isRefreshing = false
        }

        // Tapping the overlay's background hides the import progress overlay without stopping the
        // import.
        mBinding.progressBarLayoutBackground.setOnclickNoRepeat {
            mBinding.progressBarLayout.visibility = View.GONE
        }
    }

    private fun initRecycleView() {
        mAdapter = Adapter().apply {
            // Only the tvImport view in each row triggers the child-click listener below.
            addChildClickViewIds(R.id.tvImport)
        }
        mBinding.recycleView.adapter = mAdapter
        // The divider sizes are given in dp and converted to pixels.
        mBinding.recycleView.addItemDecoration(
            DividerItemDecoration(
                SizeUtils.dp2px(1f),
                Color.parseColor("#C6C6C8"),
                SizeUtils.dp2px(15f),
                SizeUtils.dp2px(15f)
            )
        )
        // The single-click wrapper guards against double taps. The import file name is the app
        // label plus ".apk", so an item named "Maps" is imported as "Maps.apk".
        mAdapter?.setOnItemChildClickListener(OnItemChildClickListenerSingleClick().setOnChildItemClickListener { _, _, position ->
            val item = mAdapter!!.getItem(position)
            KeyboardUtils.hideSoftInput(mBinding.etSearch)
            FileImportManager.instance.importFile(
                mVmId,
                item.path,
                item.name + ".apk",
                item.apkPackageName,
                item.versionName
            )
        })
    }

    override fun initData() {
        super.initData()
        lifecycleScope.launch {
            // The loading animation starts before the APK scan so it plays while the list is
            // built.
            val imageLoader = Coil.imageLoader(mBinding.loading.ivLoading.context)
            val request = ImageRequest.Builder(mBinding.loading.ivLoading.context)
                .data(R.drawable.ic_loading)
                .target(mBinding.loading.ivLoading)
                .apply {

                    // ImageDecoderDecoder relies on the platform ImageDecoder from API 28 (P);
                    // older devices fall back to Coil's GifDecoder.
                    val factory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ImageDecoderDecoder.Factory()
                    } else {
                        GifDecoder.Factory()
                    }
                    decoderFactory(factory)
                }.build()
            imageLoader.enqueue(request)
            mAPKList = mActivity.getAPKList()
            mAdapter?.setList(mAPKList)
            // Once the list is on screen the loading view is hidden; it is not shown again on
            // later refreshes.
            mBinding.loading.ivLoading.visibility = View.GONE
        }
    }

    override fun initClick() {
        super.initClick()
        // Works as a back button. With the search field open it closes search and restores the
        // full list; otherwise it dismisses the dialog.
        mBinding.leftIcon.setOnclickNoRepeat {
            KeyboardUtils.hideSoftInput(mBinding.etSearch)
            if (mBinding.etSearch.visibility == View.VISIBLE) {
                // Clearing the text also fires the TextWatcher below, which restores the list as
                // well.
                mBinding.etSearch.text = null
                mBinding.icSearch.visibility = View.VISIBLE
                mBinding.etSearch.visibility = View.GONE
                mBinding.tvSearch.visibility = View.VISIBLE
                mAdapter?.setList(mAPKList)
            } else {
                dismiss()
            }
        }
        mBinding.ivClearSearch.setOnclickNoRepeat {
            mBinding.etSearch.text = null
        }

        // Filtering happens in onTextChanged on every change. An empty query shows all of
        // mAPKList; otherwise fuzzySearch matches the query against each ApkBean's name. The clear
        // button is visible only while there is text.
        mBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mBinding.ivClearSearch.isVisible = !s.isNullOrEmpty()
                if (s.isNullOrEmpty()) {
                    mAdapter?.setList(mAPKList)
                } else {
                    mAdapter?.setList(mAPKList?.fuzzySearch(s) { it.name })
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Swaps between the static search label and the editable field. The keyboard is requested
        // only if it is not already showing.
        mBinding.icSearch.setOnclickNoRepeat {
            mBinding.icSearch.visibility = View.GONE
            if (mBinding.tvSearch.visibility == View.VISIBLE) {
                mBinding.tvSearch.visibility = View.GONE
                mBinding.etSearch.visibility = View.VISIBLE
                if (!KeyboardUtils.isSoftInputVisible(mActivity)) {
                    KeyboardUtils.showSoftInput(mBinding.etSearch)
                }
            } else {
                mBinding.tvSearch.visibility = View.VISIBLE
                mBinding.etSearch.visibility = View.GONE
            }
        }
        mBinding.icHistory.setOnclickNoRepeat {
            ImportRecordsDialogFragment.show(mVmId, parentFragmentManager)
        }
        mBinding.icFile.setOnclickNoRepeat {
            mFileActivityLauncher.startSystemFilePicker()
        }


    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bean: FileImportManager.FileImportBean) {
        // Status -1: the APK needs a newer Android version than this VM provides
        if (bean.status == FileImportManager.FILE_APK_NOT_SUPPORTED) {
            // The message shows the APK's minSdkVersion next to the key of the VM's Android
            // version.
            val builder = BaseAlertDialogCompat.Builder(mContext)
            builder.setMessage(
                getString(
                    I18nR.string.current_vm_support_install_apk_des,
                    bean.minSdkVersion,
                    mRomInfo!!.androidVersion.key
                )
            )
            builder.setPositiveButton(
                getString(I18nR.string.i_see), null
            )
            builder.show()
        } else {
            // A missing file name becomes "", which hides the name row in updateStatus.
            updateStatus(
                bean.status,
                bean.progress,
                bean.isApk,
                bean.fileName.orEmpty()
            )
        }
    }

    /**
     * Every status makes the overlay visible. Import states keep the progress bar shown, install
     * states hide it, and the two final install states hide the whole overlay after three seconds.
     */
    @SuppressLint("SetTextI18n")
    private fun updateStatus(status: Int, progress: Int = 0, isApk: Boolean, fileName: String) {
        mBinding.progressBarLayout.visibility = View.VISIBLE
        mBinding.tvImportName.isVisible = fileName.isNotEmpty()
        mBinding.tvImportName.text = fileName
        when (status) {
            // FILE_IMPORT leaves progress untouched, so the bar keeps its last value until a
            // FILE_IMPORT_ING event arrives.
            FileImportManager.FILE_IMPORT -> {
                mBinding.tvImportHint.setTextColor(Color.parseColor("#17181A"))
                mBinding.tvImportHint.text = getString(I18nR.string.importing)
                mBinding.progressBar.visibility = View.VISIBLE

            }

            FileImportManager.FILE_IMPORT_ING -> {
                mBinding.tvImportHint.setTextColor(Color.parseColor("#17181A"))
                mBinding.tvImportHint.text = getString(I18nR.string.importing)
                // Progress is passed straight to the bar, so an event with progress 40 shows 40 on
                // the bar's scale.
                mBinding.progressBar.progress = progress
                mBinding.progressBar.visibility = View.VISIBLE
            }

            FileImportManager.FILE_IMPORT_SUCCESS -> {
                mBinding.tvImportHint.setTextColor(Color.parseColor("#17181A"))
                mBinding.tvImportHint.text = getString(I18nR.string.import_success)
                mBinding.progressBar.progress = progress
                mBinding.progressBar.visibility = View.VISIBLE
            }

            // Failure changes only the hint to red text; the bar keeps the progress value reported
            // with the event.
            FileImportManager.FILE_IMPORT_FAILED -> {
                mBinding.tvImportHint.setTextColor(Color.RED)
                mBinding.tvImportHint.text = getString(I18nR.string.import_fail)
                mBinding.progressBar.progress = progress
                mBinding.progressBar.visibility = View.VISIBLE
            }

            FileImportManager.FILE_INSTALLING -> {
                mBinding.tvImportHint.setTextColor(Color.parseColor("#17181A"))
                mBinding.tvImportHint.text = getString(I18nR.string.installing)
                mBinding.progressBar.visibility = View.GONE
            }

            FileImportManager.FILE_INSTALLING_SUCCESS -> {
                mBinding.tvImportHint.setTextColor(Color.parseColor("#17181A"))
                mBinding.tvImportHint.text = getString(I18nR.string.install_success)
                mBinding.progressBar.visibility = View.GONE
                // Launched in lifecycleScope, so if the fragment's lifecycle ends within the 3000
                // ms the job is cancelled and the view is not touched.
                lifecycleScope.launch {
                    delay(3000)
                    mBinding.progressBarLayout.visibility = View.GONE
                }
            }

            FileImportManager.FILE_INSTALLING_FAILED -> {
                mBinding.tvImportHint.setTextColor(Color.RED)
                mBinding.tvImportHint.text = getString(I18nR.string.installing_failed)
                mBinding.progressBar.visibility = View.GONE
                lifecycleScope.launch {
                    delay(3000)
                    mBinding.progressBarLayout.visibility = View.GONE
                }
            }
        }
    }


    override fun isAppearanceLightStatusBars(): Boolean {
        return true
    }

    /**
     * Binds each ApkBean to an item_apk row through data binding.
     */
    class Adapter :
        BaseQuickAdapter<ApkBean, BaseDataBindingHolder<ItemApkBinding>>(R.layout.item_apk) {

        /**
         * Formats a byte count in binary units with two decimals, using the app's chosen language
         * as the locale. For example, 1,572,864 bytes gives mb = 1.5 and "1.50 MB", while 500
         * bytes fails every check and gives "500 B".
         */
        private fun formatSpeed(bytes: Float): String {
            val gb = bytes / (1024 * 1024 * 1024)
            val mb = bytes / (1024 * 1024)
            val kb = bytes / 1024

            // Checks run from largest unit down, so the first unit with a value of at least 1
            // wins.
            return when {
                gb >= 1 -> String.format(
                    MultiLanguages.getAppLanguage(App.getInstance()), "%.2f GB", gb
                )

                mb >= 1 -> String.format(
                    MultiLanguages.getAppLanguage(App.getInstance()), "%.2f MB", mb
                )

                kb >= 1 -> String.format(
                    MultiLanguages.getAppLanguage(App.getInstance()), "%.2f KB", kb
                )

                else -> String.format(MultiLanguages.getAppLanguage(App.getInstance()), "%d B", bytes.toLong())
            }
        }

        override fun convert(holder: BaseDataBindingHolder<ItemApkBinding>, item: ApkBean) {
            holder.dataBinding?.apply {
                icon.setImageDrawable(item.icon)
                name.text = item.name
                packageName.text = item.apkPackageName
                // The localized version string is followed by the formatted file size in
                // parentheses, for example "(1.50 MB)".
                version.text = context.getString(I18nR.string.version, item.versionName) + "  (" + formatSpeed(item.size.toFloat()) + ")"
            }
        }
    }
}
