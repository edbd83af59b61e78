/*
 * Shows a settings screen whose text ends in a tappable support email address. initView builds
 * that text and its span, the span's onClick calls sendEmail, and sendEmail opens a mail composer
 * or, when no app handles mailto, shows a toast.
 */
package com.galtator.google.page

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.hjq.language.MultiLanguages
import com.galtator.google.App
import com.galtator.google.databinding.ActivitySettingBinding
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.viewmodel.SplashViewModel

//Setting
class SettingActivity : BaseMvvmActivity<SplashViewModel, ActivitySettingBinding>() {


    override fun getLayoutId(): Int {
        return com.galtator.google.R.layout.activity_setting
    }

    override fun initData() {
    }

    /**
     * 发送邮件
     * @param address 收件人
     * @param subject 主题
     */
    private fun sendEmail(address: Array<out String>, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // 只有发送邮件的App才能响应此Intent
            putExtra(Intent.EXTRA_EMAIL, address)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            // The body is a dashed block of diagnostics: device model, the app language's country
            // and language codes, SDK level and app version, each on its own line.
            val sb = StringBuilder()
            sb.append("------")
                .append("\n")
                .append("Phone Model: ")
                .append(Build.MODEL)
                .append("\n")
                .append("CountryCode:")
                .append(MultiLanguages.getAppLanguage(App.getInstance()).country)
                .append("\n")
                .append("Language:")
                .append(MultiLanguages.getAppLanguage(App.getInstance()).language)
                .append("\n")
                .append("Android Version: ")
                .append(Build.VERSION.SDK_INT)
                .append("\n")
                .append("App Version: ").append("1.4.26")
                .append("\n")
                .append("------")
                .append("\n")

            putExtra(Intent.EXTRA_TEXT, sb.toString()) // 正文 Description information
        }
        // Without this check, startActivity would throw ActivityNotFoundException when no mail app
        // is installed, so a toast is shown instead.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            ToastUtils.showLong(com.galtator.google.common_i18n.R.string.install_email)
        }
    }

    override fun initView() {
        val start = getString(com.galtator.google.common_i18n.R.string.any_problem)
        val end = getString(com.galtator.google.common_i18n.R.string.vmos_email_address)
        // The prompt, one space, then the address, so the address is the tail of the string.
        val s = start + " " + end

        val spannableStringBuilder = SpannableString(s)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 处理点击事件
                sendEmail(
                    arrayOf(getString(com.galtator.google.common_i18n.R.string.vmos_email_address)),
                    getString(com.galtator.google.common_i18n.R.string.feedback_vmos)
                )


            }
        }

        // The span covers the space and the address: a 12-character prompt and a 20-character
        // address give s of length 33 and a clickable range of 12 to 33.
        spannableStringBuilder.setSpan(
            clickableSpan,
            start.length,
            s.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mBinding.textView.text = spannableStringBuilder

        //设置点击的背景色
        mBinding.textView.highlightColor = Color.parseColor("#00000000")

        //设置链接可以点击
        mBinding.textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

}
