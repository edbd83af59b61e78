/*
 * Runs the sign-in screen. Text watchers on the email and password fields, plus the agreement
 * checkbox, keep the clear icons, show-password icon and next-button background in step with the
 * input. Click handlers lead to login, password reset or back. login validates the input, hides
 * the keyboard and passes the credentials to the view model. The view model's loginLiveData result
 * either opens MainActivity or asks the user to confirm a forced retry. mEmailRegex is shared
 * state: the email watcher writes it and the password watcher reads it. loginSuccessSaveData
 * persists a token and mail address to KV.
 */
package com.galtator.google.page

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.galtator.google.R
import com.galtator.google.common_design.R as DesignR
import com.galtator.google.common_i18n.R as I18nR
import com.galtator.google.databinding.ActivityLoginBinding
import com.galtator.google.lib_common.mmkv.KV
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.utils.ext.EditTextBlankInputFilter
import com.galtator.google.lib_common.utils.ext.isEmail
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat

class LoginActivity : BaseMvvmActivity<LoginViewModel, ActivityLoginBinding>() {
    companion object {
        /**
         * Rebuilt on each read from Build brand and model joined by one space, so it always
         * reflects the current device.
         */
        val deviceInfo: String
            get() = "${Build.BRAND} ${Build.MODEL}"

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Cached isEmail result for the email field. The email watcher refreshes it on every edit, and
     * the password watcher reads it instead of re-validating.
     */
    private var mEmailRegex = false

    /**
     * True while the password is masked. showPwd flips it together with the field's inputType, so
     * the two must stay in step.
     */
    private var secretPwd = true

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun initData() {
    }

    override fun initView() {
        // Both fields get EditTextBlankInputFilter before any watcher is attached.
        mBinding.editEmail.filters = arrayOf(EditTextBlankInputFilter())
        mBinding.editPwd.filters = arrayOf(EditTextBlankInputFilter())
        setUpEmailAndPassWord()
        clearEditText()
        termsOfServiceAndPrivacyPolicy()
        startActivity()
        showPwd()
        // it.first is a status code and it.second is formatted into the login_hint message. Only
        // 200 and 419 are handled; any other code leaves the screen as it is, with no feedback.
        mViewModel.loginLiveData.observe(this) {
            if (it.first == 200) {
                MainActivity.start(mActivity)
                // Passing MainActivity with true closes every other activity, including this one,
                // so back does not return to login.
                ActivityUtils.finishOtherActivities(MainActivity::class.java, true)
            } else if (it.first == 419) {
                val dialog = BaseAlertDialogCompat.Builder(mActivity)
                dialog.setMessage(getString(I18nR.string.login_hint, it.second))
                dialog.setNegativeButton(getString(I18nR.string.cancel), null)
                dialog.setPositiveButton(getString(I18nR.string.confirm)) { dialog, _ ->
                    dialog.cancel()
                    // Confirming re-enters login with 419, so the same validation runs again
                    // before loginForce is called instead of login.
                    login(419)
                }
                dialog.show()
            }
        }
    }

    /**
     * 清空输入内容
     */
    private fun clearEditText() {
        mBinding.ivClear.setOnclickNoRepeat {
            mBinding.editEmail.setText("")
        }
        mBinding.ivClearPwd.setOnclickNoRepeat {
            mBinding.editPwd.setText("")
        }
    }


    /**
     * 隐私协议和服务条款
     */
    private fun termsOfServiceAndPrivacyPolicy() {
        val agree = getString(I18nR.string.agree)
        val termsOfService = getString(I18nR.string.TermsOfService)
        val and = getString(I18nR.string.and)
        val privacyPolicy = getString(I18nR.string.privacyPolicy)
        val concat = "$agree $termsOfService $and $privacyPolicy"
        val spannableString = SpannableString(concat)
        val start1 = concat.indexOf(termsOfService)
        val end1 = start1 + termsOfService.length
        val start2 = concat.indexOf(privacyPolicy)
        val end2 = start2 + privacyPolicy.length
        spannableString.setSpan(
            PrivacyAgreementClickableSpan(
                this, 0, "https://www.app.example/Terms_of_Service.html"
            ),
            start1,
            end1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            PrivacyAgreementClickableSpan(
                this, 1, "https://www.app.example/PrivacyPolicy.html"
            ),
            start2,
            end2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mBinding.cbAgreeText.text = spannableString
        // Without LinkMovementMethod, taps never reach the ClickableSpans, so neither link would
        // respond.
        mBinding.cbAgreeText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 设置邮箱和密码正则表达式等
     */
    private fun setUpEmailAndPassWord() {
        //邮箱表达式输入框内容发生变化
        mBinding.editEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Recomputed from the field's current text on each keystroke, so the cached flag
                // never lags behind the email.
                mEmailRegex = mBinding.editEmail.text.isEmail()
                mBinding.tvNotips.text = ""
                mBinding.ivClear.visibility =
                    if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                mBinding.tvNotips.visibility =
                    if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                if (s.isNullOrEmpty()) {
                    mBinding.tvNotips.text = ""
                }
                // In this watcher the button is highlighted only when both fields are non-empty,
                // the password has at least 3 characters and the box is checked. For example, the
                // password "ab" keeps the normal background.
                if (!s.isNullOrEmpty() && mBinding.editEmail.text.isNotEmpty() && mBinding.editPwd.text.isNotEmpty()) {
                    if (mBinding.editPwd.text.length >= 3 && mBinding.cbAgree.isChecked) {
                        mBinding.tvNext.setBackgroundResource(DesignR.mipmap.btn_select_bg)

                    } else {
                        mBinding.tvNext.setBackgroundResource(DesignR.drawable.btn_operator_normal)
                    }

                } else {
                    mBinding.tvNext.setBackgroundResource(DesignR.drawable.btn_operator_normal)
                }
                // Runs last, so it decides the tip's visibility over the assignment made earlier
                // in this method.
                mBinding.tvNotips.visibility =
                    if (mBinding.editEmail.text.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        //密码输入框内容发生变化
        mBinding.editPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    mBinding.ivClearPwd.visibility = View.GONE
                    mBinding.ivShowPwd.visibility = View.GONE
                } else {
                    mBinding.ivClearPwd.visibility = View.VISIBLE
                    mBinding.ivShowPwd.visibility = View.VISIBLE
                }

                // Here the highlight needs a non-empty password, a non-empty email, a checked box
                // and mEmailRegex true. No length rule is applied in this branch.
                if (s.isNullOrEmpty() || mBinding.editEmail.text.isEmpty() || !mBinding.cbAgree.isChecked || !mEmailRegex) {
                    mBinding.tvNext.setBackgroundResource(DesignR.drawable.btn_operator_normal)

                } else {
                    mBinding.tvNext.setBackgroundResource(DesignR.mipmap.btn_select_bg)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Toggling the box re-evaluates only that both fields are non-empty.
        mBinding.cbAgree.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && mBinding.editEmail.text.isNotEmpty() && mBinding.editPwd.text.isNotEmpty()) {
                mBinding.tvNext.setBackgroundResource(DesignR.mipmap.btn_select_bg)
            } else {
                mBinding.tvNext.setBackgroundResource(DesignR.drawable.btn_operator_normal)
            }
        }
    }

    /**
     * 密码显示与隐藏
     */
    private fun showPwd() {
        mBinding.ivShowPwd.setOnclickNoRepeat {
            if (secretPwd) {
                secretPwd = false
                mBinding.ivShowPwd.setBackgroundResource(DesignR.mipmap.secret_pwd)
                // Reassigning inputType switches masking at once. VISIBLE_PASSWORD shows plain
                // text, while PASSWORD masks it again.
                mBinding.editPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                secretPwd = true
                mBinding.ivShowPwd.setBackgroundResource(DesignR.mipmap.show_pwd)
                mBinding.editPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
    }

    /**
     * 登录跳转事件
     */
    private fun startActivity() {
        // The button always calls login with 0 whatever its background, so login's own checks are
        // what actually gate the request.
        mBinding.tvNext.setOnclickNoRepeat {
            login(0)
        }
        mBinding.tvRegister.setOnclickNoRepeat {
            finish()
        }
        mBinding.tvForgetPwd.setOnclickNoRepeat {
            val intent = Intent(this, ResetPwdActivity::class.java)
            startActivity(intent)
        }
    }


    /**
     * code selects the request: 419 calls loginForce, and any other value calls the normal login.
     */
    private fun login(code: Int) {
        when {
            // when stops at the first true branch, and an empty email also fails isEmail. An
            // invalid email therefore shows an inline colored tip rather than a toast, and later
            // checks run only once the email passes.
            mBinding.editEmail.text.isEmail().not() -> {
                mBinding.tvNotips.setText(I18nR.string.checkEmailAddress)
                mBinding.tvNotips.setTextColor(Color.parseColor("#FF6666"))
                return
            }

            mBinding.editEmail.text.isEmpty() -> {
                ToastUtils.showShort(getString(I18nR.string.please_input_email))
                return
            }

            mBinding.editPwd.text.isEmpty() -> {
                ToastUtils.showShort(getString(I18nR.string.please_input_password))
                return
            }

            mBinding.cbAgree.isChecked.not() -> {
                ToastUtils.showShort(getString(I18nR.string.please_agree))
                return
            }
        }

        // The keyboard is hidden only after validation passes, so failed checks leave it open for
        // correction.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        }

        if (code == 419)
            mViewModel.loginForce(mBinding.editEmail.text.toString(), mBinding.editPwd.text.toString())
        else {
            mViewModel.login(mBinding.editEmail.text.toString(), mBinding.editPwd.text.toString())
        }


    }

    override fun onDestroy() {
        // The spans were built with this activity, so clearing the text and movement method drops
        // the view's references to them before teardown.
        mBinding.cbAgreeText.text = null
        mBinding.cbAgreeText.movementMethod = null
        super.onDestroy()
    }
}

/**
 * 登录token保存
 */
fun loginSuccessSaveData(accessToken: String?, mail: String) {
    // A null token saves nothing and leaves any earlier values untouched, while an empty string
    // token is still stored along with the mail.
    if (accessToken == null) return
    KV.loginToken = accessToken
    KV.loginMail = mail
}
