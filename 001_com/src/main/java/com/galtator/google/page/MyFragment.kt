/*
 * Account screen fragment: rows open the language, about, settings and activation screens, and two
 * confirmation dialogs call the view model's logout for sign-out or account deletion. The fragment
 * reads the hosting activity's view model in addition to its own. The host reference is cast in
 * onAttach and read in initView, so it must be attached first. Any emission of logoutLiveData
 * sends the user to registration, and user info is requested for the stored login mail and shown
 * once it arrives.
 */
package com.galtator.google.page

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.view.View
import com.galtator.google.common_i18n.R
import com.galtator.google.databinding.BizMyFragmentBinding
import com.galtator.google.lib_common.mmkv.KV
import com.galtator.google.lib_common.mvvm.view.BaseMvvmFragment
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat
import com.galtator.google.page.activation.ActivationActivity

class MyFragment : BaseMvvmFragment<MyViewModel, BizMyFragmentBinding>() {
    companion object {
        fun newInstance(): MyFragment {
            return MyFragment()
        }
    }

    override fun getLayout() = com.galtator.google.R.layout.biz_my_fragment

    override fun getViewModelClass() = MyViewModel::class.java

    /**
     * Holds the host activity so its view model can be observed. Reading it before onAttach
     * throws, and attaching to another kind of host fails the cast.
     */
    private lateinit var mMainActivity: MainActivity

    override fun initStatusBar(view: View) {
        setWindowInsetsListener(mBinding.layoutFour)
    }

    override fun initView() {
        mBinding.layoutThree.setOnclickNoRepeat {
            LanguageActivity.start(mActivity)
        }
        mBinding.layoutTwo.setOnclickNoRepeat {
            startActivity(Intent(mActivity, AboutUsActivity::class.java))
        }
        mBinding.layoutFive.setOnClickListener {
            startActivity(Intent(mActivity, SettingActivity::class.java))
        }
        mBinding.textTwo.setOnclickNoRepeat {
            showSignOutDialog()
        }
        mBinding.textOne.setOnclickNoRepeat {
            showDeleteAccountDialog()
        }
        // The activation row is shown only on API 31 (S) or higher. The click handler checks the
        // version again before starting the activity.
        mBinding.layoutOne.visibility = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) View.VISIBLE else View.GONE
        mBinding.layoutOne.setOnclickNoRepeat {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                ActivationActivity.start(mActivity)
        }
        // Both sign-out and account deletion end here, because the emitted value is ignored.
        mViewModel.logoutLiveData.observe(this) {
            RegisterActivity.start(mActivity)
        }
        // Green when the phantom process switch is on, red otherwise
        mMainActivity.mViewModel.phantomProcessSwitchLiveData.observe(this) {
            val target = if (it) "#1afa29" else "#FF3B30"
            // SRC_IN paints the avatar's opaque pixels in the target colour and keeps their alpha.
            mBinding.avatarImage.setColorFilter(
                PorterDuffColorFilter(
                    Color.parseColor(target), PorterDuff.Mode.SRC_IN
                )
            )

        }
        getUserInfo()
    }

    private fun getUserInfo() {
        // The request starts before the observer is attached, and its result is delivered through
        // userInfoLiveData.
        mViewModel.userInfo(KV.loginMail)
        mViewModel.userInfoLiveData.observe(this) {
            mBinding.textThree.text = getString(R.string.mail, it?.mail)
            mBinding.textFour.text = getString(R.string.vip, it?.vipExpiredTime)
        }
    }

    private fun showSignOutDialog() {
        BaseAlertDialogCompat.Builder(mContext).apply {
            setMessage(R.string.confirm_log)
            setPositiveButton(R.string.confirm) { dialog, which ->
                mViewModel.logout()
                dialog.dismiss()
            }
            setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }
        }.show()
    }

    private fun showDeleteAccountDialog() {
        BaseAlertDialogCompat.Builder(mContext).apply {
            setMessage(R.string.delete_account_confirm_log)
            setPositiveButton(R.string.confirm) { dialog, which ->
                mViewModel.logout(-1)
                dialog.dismiss()
            }
            setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }
        }.show()
    }

    override fun initData() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails when the host is not a MainActivity.
        mMainActivity = context as MainActivity
    }
}
