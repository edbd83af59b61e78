/*
 * Shows a web page in a WebView under a title picked by an intent extra, without any view model
 * logic. initView sets up the WebView, sets the title from the "title" extra, and then loads the
 * "url" extra with a progress bar that hides itself when loading completes. Any title code other
 * than 0 or 1 ends initView early, so nothing is loaded. onDestroy detaches the WebView and tears
 * it down before the base class's own teardown.
 */
package com.galtator.google.webview

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.galtator.google.R
import com.galtator.google.databinding.WebActivityBinding
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.mvvm.vm.EmptyViewModel

class WebViewActivity : BaseMvvmActivity<EmptyViewModel, WebActivityBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.web_activity
    }

    override fun initData() {
    }


    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val url = intent?.getStringExtra("url")
        // A missing extra gives -1 and a null intent gives null; both reach the else branch below.
        val title = intent?.getIntExtra("title", -1)

        mBinding.webView.run {
            settings.run {
                // 显示所有内容
                useWideViewPort = true
                // With the wide viewport, the page is laid out at its own declared width and then
                // zoomed out to fit the screen.
                loadWithOverviewMode = true

                // 允许与js
                javaScriptEnabled = true
                // 保存表单数据
                saveFormData = true
                // 启用或禁用DOM Stroage API
                domStorageEnabled = true
                //  保存表单上的数据
                saveFormData = true
                // 启用或禁用网页缩放。
                setSupportZoom(true)
                // 启用内置变焦装置
                builtInZoomControls = true
                //不显示缩放控件
                displayZoomControls = false
                // 启用或禁用WebView内的文件访问
                allowFileAccess = true
                // 启用或禁用WebView内的内容URL访问
                allowContentAccess = true

            }
        }

         // Only 0 (terms of service) and 1 (privacy policy) go on; any other value returns before
         // the URL is loaded, leaving the WebView blank even when a URL was passed.
         when (title) {
            0 -> {
                mBinding.titleBarLayout.setLeftText(getString(com.galtator.google.common_i18n.R.string.TermsOfService))
            }

            1 -> {
                mBinding.titleBarLayout.setLeftText(getString(com.galtator.google.common_i18n.R.string.privacyPolicy))
            }
            

            else -> {
                return
            }
        }

        // With no URL, the title is set but no page loads and the progress bar keeps its layout
        // visibility.
        if (url != null) {
            mBinding.webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    mBinding.pbProgress.progress = newProgress
                    // The bar is hidden only once progress reaches 100; partial values just update
                    // it.
                    if (newProgress == 100) {
                        mBinding.pbProgress.visibility = View.GONE
                    }
                }
            }
            // Made visible before loading so the progress callbacks are seen from the start.
            mBinding.pbProgress.visibility = View.VISIBLE
            mBinding.webView.loadUrl(url)
        }
    }

    override fun onDestroy() {

        //清除缓存
        mBinding.webView.parent?.let {
            // The WebView is detached from its parent before it is stopped, cleared and destroyed.
            val mViewGroup = it as ViewGroup
            mViewGroup.removeView(mBinding.webView)
        }

        mBinding.webView.stopLoading()
        mBinding.webView.settings .let {
            it.javaScriptEnabled = false
        }
        mBinding.webView.clearHistory()
        mBinding.webView.clearCache(true)
        mBinding.webView.removeAllViews()
        mBinding.webView.removeAllViewsInLayout()
        mBinding.webView.webChromeClient = null
        mBinding.webView.destroy()

        // WebView teardown runs first and the base class's onDestroy runs last.
        super.onDestroy()
    }

    override fun getViewModelClass(): Class<EmptyViewModel> {
        return EmptyViewModel::class.java
    }
}
