package listener;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.galtator.lib.webview.SenseWebView;

/**
 * Hears the page events of a SenseWebView, handed on by its PageWebViewClient.
 */
public interface PageEventListener {
    void onPageStarted(SenseWebView webView, String url, Bitmap favicon);

    void onPageFinished(SenseWebView webView, String url);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
}
