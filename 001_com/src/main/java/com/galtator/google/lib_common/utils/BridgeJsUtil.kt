/*
 * Runs a script string in a WebView by loading it as a javascript: URL.
 */
package com.galtator.google.lib_common.utils

import android.webkit.WebView

object BridgeJsUtil {
    val CALL_JS = "callJs('%s');"
    fun webViewLoadLocalJs(view: WebView, js: String?) {
        view.loadUrl("javascript:$js")
    }
}
