/*
 * Shows the app version on an about screen and opens the terms of service or privacy policy in
 * WebViewActivity, passing a numeric title index and a page address as intent extras.
 */
package com.galtator.google.page

import android.content.Intent
import com.galtator.google.R
import com.galtator.google.databinding.ActivityAboutUsBinding
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.mvvm.vm.EmptyViewModel
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.webview.WebViewActivity

class AboutUsActivity : BaseMvvmActivity<EmptyViewModel, ActivityAboutUsBinding>() {
    override fun initView() {
        // The version text is a fixed literal, so it has to be edited by hand whenever the shipped
        // version changes.
        mBinding.aboutVersion.text = String.format("Version %s", "1.4.26")
        termsOfServiceAndPrivacyPolicy()
    }

    private fun termsOfServiceAndPrivacyPolicy(): Unit {
        mBinding.userButton.setOnclickNoRepeat {
            startActivity(Intent(this, WebViewActivity::class.java).apply {
                // The two buttons send the same extras and differ only in this index (0 here, 1
                // for privacy) and the address.
                putExtra("title", 0)
                putExtra("url", "https://www.app-site.example/Terms_of_Service.html")
            })
        }

        mBinding.privacyButton.setOnclickNoRepeat {
            startActivity(Intent(this, WebViewActivity::class.java).apply {
                putExtra("title", 1)
                putExtra("url", "https://www.app-site.example/PrivacyPolicy.html")
            })
        }
    }

    override fun getLayoutId() = R.layout.activity_about_us

    override fun getViewModelClass() = EmptyViewModel::class.java

    override fun initData() {

    }
}
