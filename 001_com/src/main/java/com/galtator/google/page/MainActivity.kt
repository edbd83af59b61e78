/*
 * Hosts two fragments in a ViewPager2 with swiping turned off, so only the bottom navigation
 * switches pages, starting from the page index passed in the launch intent. After the pager is set
 * up it asks the view model to load data, may prompt for notification permission, and observes
 * versionUpdateLiveData to show an optional or forced update dialog. That dialog's text comes from
 * a JSON list matched to the current language. Each start calls checkPhantomProcess, each resume
 * starts VMOSService, and the two session-ending events sign the user out and open the register
 * screen.
 */
package com.galtator.google.page

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.galtator.google.R
import com.galtator.google.bean.VersionUpdateResult
import com.galtator.google.databinding.MainActivityMainBinding
import com.galtator.google.lib_common.adpter.CommonViewPager2Adapter
import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.galtator.google.lib_common.eventbus.EventInfo
import com.galtator.google.lib_common.http.VmsHttpManager
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.service.VMOSService
import com.galtator.google.lib_common.utils.ext.openGooglePlay
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat
import com.galtator.google.manager.AppManager
import com.galtator.google.viewmodel.MainViewModel
import kotlinx.coroutines.launch

class MainActivity : BaseMvvmActivity<MainViewModel, MainActivityMainBinding>() {

    /**
     * Current pager index, 0 for home and 1 for the personal page; it is set from the intent and
     * then updated by the bottom navigation listener.
     */
    var mViewPageCurrentItem: Int = 0
    private val mFragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int = R.layout.main_activity_main

    override fun getViewModelClass(): Class<MainViewModel> {
        return MainViewModel::class.java
    }

    override fun initStatusBar() {
        setLightStatusBars() // 状态栏
        setNavigationBarColorColor(Color.WHITE)  // 导航栏
    }

    override fun initData() {
        mBinding.viewModel = mViewModel
    }

    var mNoticeDialog: AlertDialog? = null

    override fun initView() {
        // The "page" extra is the one written by start(); a missing extra or a null intent both
        // give 0.
        mViewPageCurrentItem = intent?.getIntExtra("page", 0) ?: 0
        // Clearing first keeps the list at exactly two fragments if initView runs again.
        mFragments.clear()
        mFragments.add(HomeFragment.newInstance())
        mFragments.add(MyFragment.newInstance())

        mBinding.apply {
            viewPager.isUserInputEnabled = false
            // A limit equal to the page count keeps both fragments alive, so switching tabs does
            // not rebuild them.
            viewPager.offscreenPageLimit = mFragments.size
            val adapter = CommonViewPager2Adapter(mActivity)
            adapter.setFragmentList(mFragments)
            viewPager.adapter = adapter

            // A null tint list shows the menu icons in their own colours.
            bottomNavigationView.itemIconTintList = null
            bottomNavigationView.setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.navigation_home -> {
                        mViewPageCurrentItem = 0
                    }

                    R.id.navigation_my -> {
                        mViewPageCurrentItem = 1
                    }
                }
                // An item id other than the two known ones leaves the index unchanged, so the
                // pager stays on its page; false skips the scroll animation.
                viewPager.setCurrentItem(mViewPageCurrentItem, false)
                true
            }
            viewPager.setCurrentItem(mViewPageCurrentItem, false)

            // This selects the bar item that matches the start page, so the bar and the pager
            // agree on first display.
            when (mViewPageCurrentItem) {
                0 -> {
                    bottomNavigationView.selectedItemId = R.id.navigation_home
                }

                1 -> {
                    bottomNavigationView.selectedItemId = R.id.navigation_my
                }
            }
        }
        mViewModel.initData()

        // The dialog is non-null only while notifications are off, and the callback clears the
        // field when either button closes it; onDestroy dismisses one that is still showing.
        mNoticeDialog = showNotificationDialog(mActivity, spanned = notifyHintSpannable()) {
            mNoticeDialog = null
        }


        mViewModel.versionUpdateLiveData.observe(this) {
            // A missing versionCode skips the update check entirely.
            val versionCode = it.versionCode ?: return@observe
            // toInt throws on non-numeric text, so a bad versionCode or mandatoryUpdate shows no
            // dialog. For example, versionCode "14027" with mandatoryUpdate "1" gives the forced
            // dialog, "0" gives the optional one, and any other value shows nothing.
            try {
                // Compare against the installed version code
                if (14026 < versionCode.toInt()) {
                    when (it.mandatoryUpdate?.toInt()) {
                        0 -> {
                            //选择更新
                            selectUpdateDialog(it)
                        }

                        1 -> {
                            //强制更新
                            forceUpdateDialog(it)
                        }

                        else -> {}
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds "hint open" with one space between the parts and colours only the trailing text red.
     * For example, a 10-character hint and a 4-character open give length 15, with the span from
     * 11 to 15.
     */
    private fun notifyHintSpannable(): SpannableString {
        val hint = getString(com.galtator.google.common_i18n.R.string.open_notification_hint)
        val open = getString(com.galtator.google.common_i18n.R.string.open_notification_hint_cancel)
        val spannableString = SpannableString("${hint} $open")

        val startIndex = spannableString.length - open.length
        val endIndex = spannableString.length

        val colorSpan = ForegroundColorSpan(Color.RED)
        spannableString.setSpan(
            colorSpan,
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    /**
     * Click handlers are attached only after show(), because getButton has no button before the
     * dialog is shown. Positive opens the store, and only the negative handler dismisses the
     * dialog.
     */
    private fun selectUpdateDialog(result: VersionUpdateResult?) {
        val mHintDialog = BaseAlertDialogCompat.Builder(mActivity)
            .setTitle(com.galtator.google.common_i18n.R.string.new_version_found)
            .setMessage("v${result?.versionName}" + '\n' + (analysis(result?.versionContent)?.updateContent ?: ""))
            .setPositiveButton(com.galtator.google.common_i18n.R.string.update_immediately, null)
            .setNegativeButton(com.galtator.google.common_i18n.R.string.not_updating_yet, null)
            .setCancelable(false)
            .create()
        mHintDialog.show()
        val positiveBtn = mHintDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveBtn.setOnclickNoRepeat {
            openGooglePlay(this@MainActivity)
        }
        val negativeBtn = mHintDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeBtn.setOnclickNoRepeat {
            mHintDialog.dismiss()
        }
    }

    /**
     * This is the optional dialog without a negative button and with cancel disabled, so no
     * handler here dismisses it; every tap on the positive button opens the store.
     */
    private fun forceUpdateDialog(result: VersionUpdateResult?) {
        val mPermissionDialog = BaseAlertDialogCompat.Builder(mActivity)
            .setTitle(com.galtator.google.common_i18n.R.string.new_version_found)
            .setMessage("v${result?.versionName}" + '\n' + (analysis(result?.versionContent)?.updateContent ?: ""))
            .setPositiveButton(com.galtator.google.common_i18n.R.string.update_immediately, null)
            .setCancelable(false)
            .create()
        mPermissionDialog.show()
        val positiveBtn = mPermissionDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveBtn.setOnclickNoRepeat {
            openGooglePlay(this@MainActivity)
        }

    }

    /**
     * Parses the data as a JSON array of VersionUpdate and returns the first entry whose language
     * equals VmsHttpManager.language(). Null data, malformed JSON or no matching entry all return
     * null, and the dialog then shows only the version line.
     */
    private fun analysis(data: String?): VersionUpdate? {
        data?.let {
            val list = try {
                val type = TypeToken.getParameterized(
                    MutableList::class.java,
                    VersionUpdate::class.java
                ).type
                GsonFactory.getSingletonGson().fromJson(data, type) as? List<VersionUpdate>
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (list != null) {
                return list.firstOrNull { it.language == VmsHttpManager.language() }
            }
        }
        return null
    }

    /**
     * Runs on every resume, including a return from the store or from the settings page.
     */
    override fun onResume() {
        super.onResume()
        VMOSService.start(mActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a dialog window from outliving its activity.
        mNoticeDialog?.dismiss()
        mNoticeDialog = null
    }

    override fun onStart() {
        super.onStart()
        mViewModel.checkPhantomProcess()
    }

    override fun onEvent(event: EventInfo) {
        super.onEvent(event)
        when (event.id) {
            // The session ended on the backend (419: signed in on another device, 401: token
            // invalid): the account is cleared as sign-out clears it and the register screen opens.
            EventBusConstants.EVT_LOGGED_IN, EventBusConstants.EVT_TOKEN_INVALID -> lifecycleScope.launch {
                AppManager.logout()
                // The register screen receives 419 only in the other-device case and -1 otherwise.
                RegisterActivity.start(mActivity, code = if (event.id == EventBusConstants.EVT_LOGGED_IN) 419 else -1)
            }
        }
    }


    companion object {
        @JvmStatic
        fun start(context: Context, mPagePosition: Int = 0) {
            val intent = Intent(context, MainActivity::class.java).apply {
                // NEW_TASK lets start() be called with a non-activity context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("page", mPagePosition)
            }
            context.startActivity(intent)
        }
    }
}
