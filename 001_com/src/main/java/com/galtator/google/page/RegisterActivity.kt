/*
 * Drives a registration screen where the user enters an email, a password twice and an emailed
 * verification code, then submits them through RegisterViewModel; when registration data arrives
 * it logs in with the same email and opens MainActivity. initView installs input filters, text
 * watchers and click handlers, then calls the helper setup methods that wire the eye icons, clear
 * icons, link text and LiveData observers. The Next button's clickable state and background are
 * recomputed by the email watcher, by verifyPassword and by the email focus check. The nested
 * timer disables the captcha button for 60 seconds after a code is sent, and start launches the
 * screen in a new task, optionally finishing all other activities first.
 */
package com.galtator.google.page

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.galtator.google.R
import com.galtator.google.bean.RegisterRequest
import com.galtator.google.bean.SendVerifyCodeRequest
import com.galtator.google.databinding.ActivityRegisterBinding
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.utils.ext.EditTextBlankInputFilter
import com.galtator.google.lib_common.utils.ext.MaxLengthFilter
import com.galtator.google.lib_common.utils.ext.encryptMD5
import com.galtator.google.lib_common.utils.ext.isEmail
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat
import com.galtator.google.viewmodel.RegisterViewModel

class RegisterActivity : BaseMvvmActivity<RegisterViewModel, ActivityRegisterBinding>() {
    /**
     * Counts down on a TextView, showing the whole seconds left in grey while keeping it
     * unclickable, then restoring the blue resend label and clickability on finish. It is also a
     * DefaultLifecycleObserver, so once added to the activity's lifecycle it cancels itself on
     * destroy instead of writing to a destroyed view.
     */
    class VerificationCodeCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        private val textView: TextView
    ) : CountDownTimer(millisInFuture, countDownInterval), DefaultLifecycleObserver {
        override fun onTick(millisUntilFinished: Long) {
            textView.setTextColor(Color.parseColor("#B7B8BC"))
            // Integer division truncates, so 59,400 ms left shows "59".
            textView.text = (millisUntilFinished / 1000).toString()
            // Reapplied on every tick because the email watcher and the send-code observer set the
            // button clickable again; each tick undoes that within a second.
            textView.isClickable = false
        }

        override fun onFinish() {
            textView.setTextColor(Color.parseColor("#2962FF"))
            textView.setText(com.galtator.google.common_i18n.R.string.Resend)
            textView.isClickable = true
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            // cancel stops any further onTick and onFinish callbacks.
            cancel()
        }
    }

    /**
     * Snapshots taken in the captcha click handler; the email is the address the verification code
     * request is built from.
     */
    private var editEmail: String? = null
    private var editPwd: String? = null
    /**
     * True while the password field masks its input; showPwd flips it, and it starts masked to
     * match the initial state.
     */
    private var secretPwd = true
    private var verifySecretPwd = true
    /**
     * The running countdown, kept so the next send can cancel it and detach it from the lifecycle
     * before another starts.
     */
    private var captchaTimer: VerificationCodeCountDownTimer? = null

    /**
     * Only acts on losing focus with text that fails isEmail: Next is disabled and a red hint is
     * shown; the email watcher clears the hint on the next edit.
     */
    private fun isTheCursorDisplayed() {
        mBinding.editEmail.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus: Boolean ->
                if (!hasFocus) {
                    if (!mBinding.editEmail.text.isEmail()) {
                        mBinding.tvNext.isClickable = false
                        mBinding.tvNotips.setText(com.galtator.google.common_i18n.R.string.checkEmailAddress)
                        mBinding.tvNotips.setTextColor(Color.parseColor("#FF6666"))
                    }
                }
            }
    }

    /**
     * setText("") fires that field's TextWatcher, so the icon hides itself and the Next state is
     * recomputed as if the user had erased the text.
     */
    private fun passwordClear() {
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
     * For each value from mRegister, shows the success toast and logs in at once. The login
     * observer is attached before login is called so its result is not missed, and only a first
     * value of 200 opens MainActivity and closes this screen; any other result leaves the user
     * here.
     */
    private fun registerObserve() {
        mViewModel.mRegister.observe(this@RegisterActivity) {
            ToastUtils.showLong(com.galtator.google.common_i18n.R.string.register_success)
            val email = mBinding.editEmail.text.trim().toString()
            // The login password is the trimmed confirmation field as plain text, unlike the
            // hashed value sent to register.
            val pwd = mBinding.editVerifyPwd.text.trim().toString()

            mViewModel.loginLiveData.observe(this) {
                if (it.first == 200) {
                    MainActivity.start(mActivity)
                    finish()
                }
            }
            mViewModel.login(email, pwd)
        }
    }

    /**
     * Cancels and detaches any earlier timer first so two countdowns never write to tvCaptcha
     * together, then starts a 60,000 ms countdown ticking every 1,000 ms and ties it to the
     * lifecycle so onDestroy cancels it.
     */
    private fun sendCaptcha() {
        captchaTimer?.let {
            it.cancel()
            lifecycle.removeObserver(it)
        }
        val timer = VerificationCodeCountDownTimer(60000, 1000, mBinding.tvCaptcha)
        captchaTimer = timer
        timer.start()
        lifecycle.addObserver(timer)
    }

    /**
     * A responseCode of 200 starts the countdown; any other code shows the response message in
     * tvNotips and disables the captcha button until the email watcher enables it again on the
     * next edit.
     */
    private fun sendVerifyCodeObserve() {
        mViewModel.mSendVerifyCode.observe(this) {
            if (it.responseCode == 200) {
                sendCaptcha()
                // The countdown's ticks set this back to false, so the button stays disabled until
                // onFinish.
                mBinding.tvCaptcha.isClickable = true
            } else {
                mBinding.tvNotips.text = it.responseMessage
                mBinding.tvCaptcha.isClickable = false
            }
        }
    }

    /**
     * Each eye icon toggles only its own field between masked and visible by swapping inputType
     * and the icon, with secretPwd or verifySecretPwd recording which state is current.
     */
    private fun showPwd() {
        mBinding.ivShowPwd.setOnclickNoRepeat {
            if (!secretPwd) {
                secretPwd = true
                mBinding.ivShowPwd.setBackgroundResource(com.galtator.google.common_design.R.mipmap.show_pwd)
                mBinding.editPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                mBinding.ivShowPwd.setBackgroundResource(com.galtator.google.common_design.R.mipmap.secret_pwd)
                secretPwd = false
                mBinding.editPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }
        mBinding.ivVerifyShowPwd.setOnclickNoRepeat {
            if (!verifySecretPwd) {
                verifySecretPwd = true
                mBinding.ivVerifyShowPwd.setBackgroundResource(com.galtator.google.common_design.R.mipmap.show_pwd)
                mBinding.editVerifyPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                mBinding.ivVerifyShowPwd.setBackgroundResource(com.galtator.google.common_design.R.mipmap.secret_pwd)
                verifySecretPwd = false
                mBinding.editVerifyPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }
    }

    private fun termsOfServiceAndPrivacyPolicy() {
        val agree = getString(com.galtator.google.common_i18n.R.string.agree)
        val termsOfService = getString(com.galtator.google.common_i18n.R.string.TermsOfService)
        val and = getString(com.galtator.google.common_i18n.R.string.and)
        val privacyPolicy = getString(com.galtator.google.common_i18n.R.string.privacyPolicy)
        val fullText = "$agree $termsOfService $and $privacyPolicy"
        val spannableString = SpannableString(fullText)
        val termsOfServiceStart = fullText.indexOf(termsOfService)
        val termsOfServiceEnd = termsOfServiceStart + termsOfService.length
        val privacyPolicyStart = fullText.indexOf(privacyPolicy)
        val privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length
        spannableString.setSpan(
            PrivacyAgreementClickableSpan(
                mActivity,
                0,
                "https://www.app.example/Terms_of_Service.html"
            ), termsOfServiceStart, termsOfServiceEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            PrivacyAgreementClickableSpan(
                mActivity,
                1, "https://www.app.example/PrivacyPolicy.html"
            ), privacyPolicyStart, privacyPolicyEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mBinding.cbAgreeText.text = spannableString
        // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans.
        mBinding.cbAgreeText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Does nothing unless both fields are non-empty, leaving the tip and Next as they were. The
     * length check runs before the equality check, so "ab" and "ab" show the format hint and leave
     * Next unchanged, while "abc" and "abd" disable Next with the mismatch hint.
     */
    private fun verifyPassword() {
        val password: Editable? = mBinding.editPwd.text
        val verifyPassword: Editable? = mBinding.editVerifyPwd.text
        if (password != null && password.isNotEmpty() && verifyPassword != null && verifyPassword.isNotEmpty()) {
            if (password.length < 3 && verifyPassword.length < 3) {
                mBinding.tvPwdTips.text = getString(com.galtator.google.common_i18n.R.string.password_format)
                mBinding.tvPwdTips.setTextColor(Color.parseColor("#FF6666"))
            } else if (password.toString() == verifyPassword.toString()) {
                mBinding.tvNext.isClickable = true
                // The text is cleared but the colour is left red, which has no visible effect on
                // an empty tip.
                mBinding.tvPwdTips.text =""
                mBinding.tvNext.setBackgroundResource(com.galtator.google.common_design.R.mipmap.btn_select_bg)
            } else {
                mBinding.tvNext.isClickable = false
                mBinding.tvPwdTips.text = getString(com.galtator.google.common_i18n.R.string.passwords_match)
                mBinding.tvNext.setBackgroundResource(com.galtator.google.common_design.R.drawable.btn_operator_normal)
                mBinding.tvPwdTips.setTextColor(Color.parseColor("#FF6666"))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun getViewModelClass(): Class<RegisterViewModel> {
        return RegisterViewModel::class.java
    }

    override fun initView() {
        // Defaults to -1 when the extra is missing, the same default start passes.
        val codeWrong = intent?.getIntExtra("code", -1)
        // Only the value 419 shows the dialog; every other code, including the default, skips it.
        if (codeWrong == 419) {
            // The dialog is built on whatever activity ActivityUtils reports as topmost.
            val builder = BaseAlertDialogCompat.Builder(ActivityUtils.getTopActivity())
            builder.setMessage(getString(com.galtator.google.common_i18n.R.string.crowded_hint))
            builder.setPositiveButton(getString(com.galtator.google.common_i18n.R.string.i_see), null)
            builder.show()
        }

        // Assigning filters replaces the whole array, so the password field's filters set here are
        // later replaced by the array that also holds MaxLengthFilter.
        mBinding.editEmail.filters = arrayOf<InputFilter>(EditTextBlankInputFilter())
        mBinding.editCaptcha.filters = arrayOf<InputFilter>(EditTextBlankInputFilter())

        mBinding.editPwd.filters = arrayOf<InputFilter>(EditTextBlankInputFilter())
        mBinding.editVerifyPwd.filters = arrayOf<InputFilter>(EditTextBlankInputFilter())

        // Next starts disabled; only the email watcher and verifyPassword enable it.
        mBinding.tvNext.isClickable = false
        mBinding.editEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Any email edit re-enables the captcha button, even during a countdown, until the
                // next tick disables it again.
                mBinding.tvCaptcha.isClickable = true
                mBinding.ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (!s.isNullOrEmpty()) {
                    val editPwd: Editable? = mBinding.editPwd.text
                    // Needs a valid email, a password longer than 3 characters and matching
                    // confirmation text, so "abcd" typed in both fields enables Next while "abc"
                    // keeps it disabled.
                    if (editPwd != null && editPwd.isNotEmpty() && mBinding.editPwd.text.length > 3
                        && s.isEmail()
                        && editPwd.toString() == mBinding.editVerifyPwd.text.toString()
                    ) {
                        mBinding.tvNext.isClickable = true
                        mBinding.tvNext.setBackgroundResource(com.galtator.google.common_design.R.mipmap.btn_select_bg)
                    } else {
                        mBinding.tvNext.isClickable = false
                        mBinding.tvNext.setBackgroundResource(com.galtator.google.common_design.R.drawable.btn_operator_normal)
                    }
                } else {
                    mBinding.tvNext.isClickable = false
                    mBinding.tvNext.setBackgroundResource(com.galtator.google.common_design.R.drawable.btn_operator_normal)
                }
                // Clears the invalid-email hint or server message on every email change.
                mBinding.tvNotips.text = ""
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


        // The MaxLengthFilter callback shows the red maxLength hint when it receives 0 and clears
        // the hint for any other value.
        mBinding.editPwd.filters = arrayOf<InputFilter>(EditTextBlankInputFilter(), MaxLengthFilter(16) {
            if (it == 0) {
                mBinding.tvVerifyPassword.text = getString(com.galtator.google.common_i18n.R.string.maxLength)
                mBinding.tvVerifyPassword.setTextColor(Color.parseColor("#FF6666"))
            } else {
                mBinding.tvVerifyPassword.text = ""
            }
        })
        mBinding.editPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s.isNullOrEmpty()) {
                    mBinding.ivClearPwd.visibility = View.GONE
                    mBinding.ivShowPwd.visibility = View.GONE
                } else {
                    mBinding.ivClearPwd.visibility = View.VISIBLE
                    mBinding.ivShowPwd.visibility = View.VISIBLE
                }
                // Rechecks the match on each password change; the confirmation watcher does the
                // same, so the fields can be typed in either order.
                verifyPassword()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        // Rejects an invalid email with a toast before any request; otherwise stores the trimmed
        // values and requests a code for the "REGISTER" purpose.
        mBinding.tvCaptcha.setOnclickNoRepeat {
            val editEmail = mBinding.editEmail.text
            if (!editEmail.isEmail()) {
                ToastUtils.showLong(com.galtator.google.common_i18n.R.string.checkEmailAddress)
                return@setOnclickNoRepeat
            }
            this@RegisterActivity.editEmail = mBinding.editEmail.text.trim().toString()
            this@RegisterActivity.editPwd = mBinding.editPwd.text.trim().toString()
            val sendVerifyCodeRequest =
                SendVerifyCodeRequest(this@RegisterActivity.editEmail, "REGISTER")
            mViewModel.sendVerifyCode(sendVerifyCodeRequest)
        }
        mBinding.editVerifyPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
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
        // Checks run in order: hide the keyboard, require the agreement checkbox, require at least
        // 6 characters of captcha, then send; each failed check toasts and returns.
        mBinding.tvNext.setOnclickNoRepeat {
            //注册
            if (KeyboardUtils.isSoftInputVisible(this)) {
                KeyboardUtils.hideSoftInput(this);
            }
            if (!mBinding.cbAgree.isChecked) {
                ToastUtils.showLong(com.galtator.google.common_i18n.R.string.serviceAnd_privacyPolicy)
                return@setOnclickNoRepeat
            }
            if (mBinding.editCaptcha.length() < 6) {
                ToastUtils.showLong(com.galtator.google.common_i18n.R.string.incorrect_verification_code)
                return@setOnclickNoRepeat
            }

            val email = mBinding.editEmail.text.trim().toString()
            val pwd = mBinding.editPwd.text.trim().toString()
            val verifyCode = mBinding.editCaptcha.text.trim().toString()
            // The password is trimmed and passed through encryptMD5 before leaving the screen;
            // email and code are only trimmed.
            mViewModel.register(RegisterRequest(email, pwd.encryptMD5(), verifyCode))
        }
        // Opens the login screen, leaving this activity in place.
        mBinding.tvHaveAccount.setOnclickNoRepeat {
            LoginActivity.start(mActivity)
        }

        // Opens the reset-password screen with an explicit intent.
        mBinding.tvResetPassword.setOnclickNoRepeat {
            Intent(this, ResetPwdActivity::class.java).run {
                startActivity(this)
            }
        }
        showPwd()
        sendVerifyCodeObserve()
        termsOfServiceAndPrivacyPolicy()
        registerObserve()
        isTheCursorDisplayed()
        passwordClear()
    }

    override fun initData() {

    }

    /**
     * The spans were built with mActivity, so the text and movement method are cleared before
     * destruction so that the view no longer refers to them.
     */
    override fun onDestroy() {
        mBinding.cbAgreeText.text = null
        mBinding.cbAgreeText.movementMethod = null
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, keepOtherActivities: Boolean = false, code: Int = -1) {
            // Returns without doing anything when a RegisterActivity already exists in the stack,
            // so repeated calls never stack a second copy.
            if (ActivityUtils.isActivityExistsInStack(RegisterActivity::class.java)) return
            // Unless keepOtherActivities is true, every open activity is finished before this one
            // starts.
            if (!keepOtherActivities) {
                ActivityUtils.finishAllActivities()
            }
            Intent(context, RegisterActivity::class.java).run {
                // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-activity Context, which
                // Android otherwise rejects.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("code", code)
                context.startActivity(this)
            }
        }
    }
}
