/*
 * Opens WebViewActivity with the given title and url when the span is tapped. The activity is held
 * weakly, so a click after it is collected does nothing.
 */
package com.galtator.google.page

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.galtator.google.webview.WebViewActivity
import java.lang.ref.WeakReference

/**
 * 隐私协议ClickableSpan
 */
class PrivacyAgreementClickableSpan constructor(
    activity: AppCompatActivity, @StringRes private val  title:Int, private val url: String
) : ClickableSpan() {

    private val activityRef: WeakReference<AppCompatActivity> = WeakReference(activity)

    override fun onClick(widget: View) {
        activityRef.get()?.let {
            val intent = Intent(it, WebViewActivity::class.java)
            // The title is passed as a string resource id, not as resolved text.
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            it.startActivity(intent)
        }
    }

}
