/*
 * Runs a password-reset screen: the user enters an email, asks for a verification code, types a
 * new password twice, then submits the code and the hashed password. Text watchers on the email
 * and both password fields turn the reset button on or off. A successful code request starts a
 * 60-second countdown on the code label, and captchaEndTime tells the email watcher whether that
 * countdown is still running. When the reset result arrives, the login observer is attached before
 * login is called. A 419 login result offers a forced login, which swaps in its own observer.
 */
package com.galtator.google.page

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.galtator.google.bean.RegisterRequest
import com.galtator.google.bean.SendVerifyCodeRequest
import com.galtator.google.common_i18n.R
import com.galtator.google.databinding.ActivityResetpwdBinding
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.utils.ext.EditTextBlankInputFilter
import com.galtator.google.lib_common.utils.ext.MaxLengthFilter
import com.galtator.google.lib_common.utils.ext.encryptMD5
import com.galtator.google.lib_common.utils.ext.isEmail
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat
import com.galtator.google.viewmodel.RegisterViewModel

class ResetPwdActivity : BaseMvvmActivity<RegisterViewModel, ActivityResetpwdBinding>() {

    /**
     * Email copied from the field when a code is requested, and sent in SendVerifyCodeRequest.
     */
    private var editEmail: String? = null
    private var editPwd: String? = null
    private var secretPwd = true// 密码是否隐藏
    private var verifySecretPwd = true// 密码是否隐藏
    /**
     * elapsedRealtime in ms at which the current code countdown ends. It starts at 0, so before
     * any code is sent the email watcher's check passes at once.
     */
    private var captchaEndTime = 0L

    /**
     * Writes whole seconds left onto the given label and keeps it disabled until the countdown
     * finishes. As a lifecycle observer it cancels itself when the activity is destroyed, so no
     * tick reaches a dead view.
     */
    class VerificationCodeCountDownTimer(
        millisInFuture: Long, countDownInterval: Long, private val textView: TextView
    ) :
        CountDownTimer(millisInFuture, countDownInterval), DefaultLifecycleObserver {
        override fun onFinish() {
            textView.setTextColor(Color.parseColor("#2962FF"))
            textView.text = textView.context.getString(R.string.Resend)
            textView.isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
            textView.setTextColor(Color.parseColor("#B7B8BC"))
            // Integer division drops the fraction: 59,400 ms left shows "59".
            textView.text = (millisUntilFinished / 1000).toString()
            // sendVerifyCodeObserve makes the label clickable right after start(), so each tick
            // sets it back to false for the rest of the countdown.
            textView.isClickable = false
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            cancel()
        }
    }

    override fun initData() {
        mBinding.tvLogin.setOnclickNoRepeat {
            LoginActivity.start(mActivity)
        }

        mBinding.tvRegister.setOnclickNoRepeat {
            Intent(this, RegisterActivity::class.java).also { startActivity(it) }
        }
    }

    override fun initView() {

        mBinding.editEmail.filters = arrayOf<InputFilter>(EditTextBlankInputFilter())

        mBinding.editCaptcha.filters = arrayOf<InputFilter>(EditTextBlankInputFilter())

        // These arrays are replaced for editPwd further down, where only the last assignment of
        // filters counts.
        mBinding.editPwd.filters = arrayOf<InputFilter>(EditTextBlankInputFilter())

        mBinding.editVerifyPwd.filters = arrayOf<InputFilter>(EditTextBlankInputFilter())

        // Reset starts disabled; only the email watcher and verifyPassword turn it on.
        mBinding.resetPwd.isClickable = false //按钮默认不可点击

        mBinding.editEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Editing the email frees the code label only once any countdown has ended. With a
                // code sent at 100,000 ms, the end is 160,000, so an edit at 130,000 leaves the
                // label disabled.
                if (SystemClock.elapsedRealtime() >= captchaEndTime) {
                    mBinding.tvCaptcha.isClickable = true
                }
                mBinding.ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                val editPwdText = mBinding.editPwd.text
                // Email + 密码
                if (!editPwdText.isNullOrEmpty() && mBinding.editPwd.text.toString().length > 3
                    && mBinding.editPwd.text.toString() == mBinding.editVerifyPwd.text.toString()
                    && s != null
                    && s.isEmail()
                ) {
                    mBinding.resetPwd.apply {
                        isClickable = true
                        setBackgroundResource(com.galtator.google.common_design.R.mipmap.btn_select_bg)
                    }
                } else {
                    mBinding.resetPwd.apply {
                        isClickable = false
                        setBackgroundResource(com.galtator.google.common_design.R.drawable.btn_operator_normal)
                    }
                }

                mBinding.tvNotips.text = ""//清空邮箱提示
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        mBinding.editPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    mBinding.ivClearPwd.visibility = View.GONE
                    mBinding.ivShowPwd.visibility = View.GONE
                } else {
                    mBinding.ivClearPwd.visibility = View.VISIBLE
                    mBinding.ivShowPwd.visibility = View.VISIBLE
                }
                // Shares the match and length check with the confirmation field, so typing in
                // either field re-evaluates the button.
                verifyPassword()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        mBinding.tvCaptcha.setOnclickNoRepeat {
            val email = mBinding.editEmail.text
            // An invalid email shows the error tip and sends no request.
            if (!email.isEmail()) {
                mBinding.tvNotips.setText(R.string.checkEmailAddress)
                mBinding.tvNotips.setTextColor(Color.parseColor("#FF6666"))
                return@setOnclickNoRepeat
            }
            editEmail = mBinding.editEmail.text.toString()
            editPwd = mBinding.editPwd.text.toString()
            // The "RESET_PASSWORD" string marks which kind of code the request asks for.
            val sendVerifyCode = SendVerifyCodeRequest(editEmail, "RESET_PASSWORD")
            mViewModel.sendVerifyCode(sendVerifyCode)
        }

        mBinding.editVerifyPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {

                    mBinding.ivVerifyShowPwd.visibility = View.GONE
                    mBinding.ivVerifyClearPwd.visibility = View.GONE

                } else {

                    mBinding.ivVerifyShowPwd.visibility = View.VISIBLE
                    mBinding.ivVerifyClearPwd.visibility = View.VISIBLE
                }
                verifyPassword()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        mBinding.resetPwd.setOnclickNoRepeat {
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(this)
            }
            // Fewer than 6 chars in the code field shows a toast and sends nothing.
            if (mBinding.editCaptcha.length() < 6) {
                ToastUtils.showLong(R.string.incorrect_verification_code)
                return@setOnclickNoRepeat
            }

            val email = mBinding.editEmail.text.trim().toString()
            val password = mBinding.editPwd.text.trim().toString()

            val captcha = mBinding.editCaptcha.text.trim().toString()

            //重置请求
            val passwordRequest = RegisterRequest(email, password.encryptMD5(), captcha)

            mViewModel.resetPassWord(passwordRequest)
        }

        // Replaces the blank-only filter set above with the blank filter plus a 16-char limit.
        // When the limit callback gets 0, the max-length tip shows; any other value clears it.
        mBinding.editPwd.filters =
            arrayOf<InputFilter>(EditTextBlankInputFilter(), MaxLengthFilter(16) { maxInput: Int ->
                if (maxInput == 0) {
                    mBinding.tvVerifyPassword.text = getString(R.string.maxLength)
                    mBinding.tvVerifyPassword.setTextColor(Color.parseColor("#FF6666"))

                } else {
                    mBinding.tvVerifyPassword.text = ""
                }

            })

        showPwd()

        sendVerifyCodeObserve()

        resetObserve()

        isTheCursorDisplayed()

        passwordClear()

    }

    override fun getLayoutId(): Int {
        return com.galtator.google.R.layout.activity_resetpwd
    }

    /**
     * 判断输入的邮箱格式
     */
    private fun isTheCursorDisplayed() {
        // Losing focus with an invalid email disables reset and shows the tip. A valid email
        // changes nothing here, since the text watchers handle re-enabling.
        mBinding.editEmail.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus) {
                    val email = mBinding.editEmail.text
                    if (!email.isEmail()) {
                        mBinding.resetPwd.isClickable = false
                        mBinding.tvNotips.setText(R.string.checkEmailAddress)
                        mBinding.tvNotips.setTextColor(Color.parseColor("#FF6666"))
                    }
                }
            }
        })
    }

    override fun getViewModelClass(): Class<RegisterViewModel> {
        return RegisterViewModel::class.java
    }

    /**
     *  清空所有输入框
     */
    private fun passwordClear() {
        // setText("") fires the field's TextWatcher, which hides that field's clear and show icons
        // again.
        mBinding.ivClear.setOnclickNoRepeat {
            mBinding.editEmail.setText("")
        }

        mBinding.ivClearPwd.setOnclickNoRepeat {
            mBinding.editPwd.setText("")
        }

        mBinding.ivVerifyClearPwd.setOnclickNoRepeat {
            mBinding.editVerifyPwd.setText("")
        }
    }

    /**
     * 密码是否显示与隐藏
     */
    private fun showPwd() {
        // Each tap flips between masked and visible password input types and swaps the icon. While
        // the text is visible the icon is secret_pwd.
        mBinding.ivShowPwd.setOnclickNoRepeat {

            if (!secretPwd) {
                secretPwd = true
                mBinding.ivShowPwd.setBackgroundResource(com.galtator.google.common_design.R.mipmap.show_pwd)
                mBinding.editPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                mBinding.ivShowPwd.setBackgroundResource(com.galtator.google.common_design.R.mipmap.secret_pwd)
                secretPwd = false
                mBinding.editPwd.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }

        mBinding.ivVerifyShowPwd.setOnclickNoRepeat {

            if (!verifySecretPwd) {
                verifySecretPwd = true
                mBinding.ivVerifyShowPwd.setBackgroundResource(com.galtator.google.common_design.R.mipmap.show_pwd)
                mBinding.editVerifyPwd.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                mBinding.ivVerifyShowPwd.setBackgroundResource(com.galtator.google.common_design.R.mipmap.secret_pwd)
                verifySecretPwd = false
                mBinding.editVerifyPwd.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }

    }

    /**
     * Returns with nothing changed while either field is empty, so the button keeps its last
     * state. The format tip shows only when both are under 3 chars: "ab"/"ab" shows it, "ab"/"abc"
     * falls through to the mismatch tip, and "abc"/"abc" enables reset.
     */
    private fun verifyPassword() {
        val editPwdText = mBinding.editPwd.text
        val editVerifyPwdText = mBinding.editVerifyPwd.text
        if (editPwdText.isNullOrEmpty()
            || editVerifyPwdText.isNullOrEmpty()
        ) {
            return
        }
        if (editPwdText.length < 3 && editVerifyPwdText.length < 3) {
            mBinding.tvPwdTips.setText(R.string.password_format)
            mBinding.tvPwdTips.setTextColor(Color.parseColor("#FF6666"))

        } else {
            if (editPwdText.toString() == editVerifyPwdText.toString()) {
                mBinding.resetPwd.isClickable = true
                mBinding.tvPwdTips.text = ""
                mBinding.resetPwd.setBackgroundResource(com.galtator.google.common_design.R.mipmap.btn_select_bg)

            } else {
                mBinding.resetPwd.isClickable = false
                mBinding.tvPwdTips.text = getString(R.string.passwords_match)
                mBinding.resetPwd.setBackgroundResource(com.galtator.google.common_design.R.drawable.btn_operator_normal)
                mBinding.tvPwdTips.setTextColor(Color.parseColor("#FF6666"))
            }
        }
    }


    /**
     * Every value the reset LiveData emits counts as success; its contents are not checked. The
     * login observer is attached first so the login result that follows is handled.
     */
    private fun resetObserve() {
        // 重置密码LiveData结果
        mViewModel.mResetPassWord.observe(this) {
            ToastUtils.showLong(R.string.reset_password_success)
            val email = mBinding.editEmail.text.trim().toString()
            val password = mBinding.editVerifyPwd.text.trim().toString()
            loginObserve()
            // Logs in with the confirmation field's trimmed text, passed unhashed from here.
            mViewModel.login(email, password)
        }
    }


    /**
     * sendVerifyCode 请求的状态（成功与否）
     *
     */
    private fun sendVerifyCodeObserve() {
        mViewModel.mSendVerifyCode.observe(this) {
            // Code 200 starts the countdown. Any other code shows the server's message and
            // disables the code label.
            if (it.responseCode == 200) {
                sendCaptcha()
                mBinding.tvCaptcha.isClickable = true
            } else {
                mBinding.tvNotips.setText(it.responseMessage)
                mBinding.tvNotips.setTextColor(Color.parseColor("#FF6666"))
                mBinding.tvCaptcha.isClickable = false
            }
        }
    }


    /**
     * 获取验证码 60秒
     */
    private fun sendCaptcha() {
        // The countdown ends 60,000 ms after now: sent at 500,000 ms, it ends at 560,000.
        captchaEndTime = SystemClock.elapsedRealtime() + 60000
        val timer = VerificationCodeCountDownTimer(60000, 1000, mBinding.tvCaptcha)
        timer.start()
        // Each successful request adds a new timer as an observer, so destroying the activity
        // cancels it.
        lifecycle.addObserver(timer)
    }


    private fun loginObserve() {
        // 登录LiveData结果
        mViewModel.loginLiveData.removeObservers(this)
        mViewModel.loginLiveData.observe(this) {
            // 200 opens the main screen and finishes every other activity. 419 asks for
            // confirmation using it.second in the message. Other codes are ignored.
            when (it.first) {
                200 -> {
                    MainActivity.start(mActivity)
                    ActivityUtils.finishOtherActivities(MainActivity::class.java, true)
                }

                419 -> {
                    BaseAlertDialogCompat.Builder(mActivity).apply {
                        setMessage(getString(R.string.login_hint, it.second))
                        setNegativeButton(getString(R.string.cancel), null)
                        setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                            dialog.cancel()
                            val email = mBinding.editEmail.text.trim().toString()
                            val password = mBinding.editVerifyPwd.text.trim().toString()
                            // The forced login is requested first, then loginForce swaps the
                            // 419-handling observer for one that only reacts to 200.
                            mViewModel.loginForce(email, password)
                            loginForce()
                        }
                        show()
                    }
                }
            }
        }
    }


    private fun loginForce() {
        mViewModel.loginLiveData.removeObservers(this)
        // A newly attached LiveData observer receives the current value, which is still the 419
        // result. The 200 check makes this observer ignore it, and any other code from the forced
        // login is also ignored.
        mViewModel.loginLiveData.observe(this) {
            if (it.first == 200) {
                MainActivity.start(mActivity)
                ActivityUtils.finishOtherActivities(MainActivity::class.java, true)
            }
        }
    }

}
