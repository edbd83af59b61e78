/*
 * Forwards WebView page-load events to one PageEventListener and decides how navigations and
 * certificate errors are handled. Each navigation URL is percent-decoded and offered to handleUrl.
 * Since handleUrl returns false, loading always falls through to WebViewClient's default. A
 * certificate error raises a modal dialog, and both of its buttons and the back key cancel the
 * request.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtator.lib.webview.SenseWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import listener.PageEventListener;

public class PageWebViewClient extends WebViewClient {

    public String tag = "SenseWebViewClient";

    /**
     * Page start and finish are reported with this stored view rather than the framework's WebView
     * argument, so listeners receive the SenseWebView type.
     */
    public SenseWebView webView;

    public HashMap<String, Boolean> urlStates;

    public PageEventListener listener;


    public PageWebViewClient(SenseWebView webView) {
        this.webView = webView;
        urlStates = new HashMap<String, Boolean>();
    }

    /**
     * Nulls the map after clearing it. The null check makes a second call to release do nothing.
     */
    public void release() {
        if (urlStates != null) {
            urlStates.clear();
            urlStates = null;
        }
    }

    /**
     * Always returns false, so shouldOverrideUrlLoading never consumes a navigation itself.
     */
    public final boolean handleUrl(WebView webView, String url) {
        // debug message, built but not logged
        new StringBuilder().append("url=").append(url);
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (listener != null) {
            listener.onPageFinished(this.webView, url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (listener != null) {
            listener.onPageStarted(this.webView, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (listener != null) {
            // Unlike the start and finish callbacks, this passes on the WebView argument from the
            // framework, not the stored field.
            listener.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError error) {
        // super is not called here, so the dialog alone answers the handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
        builder.setMessage("ssl_fail");

        // A page whose certificate fails is not loaded: the prompt only tells of it.
        builder.setPositiveButton("ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });

        builder.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the release of the back key acts. Returning true here consumes that event
                // so that the dialog's own back handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    handler.cancel();
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        AlertDialog dialog = builder.create();
        // Stops an outside touch from closing the dialog without the handler being answered.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    public void setOnUrlListener(PageEventListener pageEventListener) {
        this.listener = pageEventListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
        try {
            urlStr = URLDecoder.decode(urlStr, "UTF-8");
            if (handleUrl(view, urlStr)) {
                return true;
            }

        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The default receives the decoded string when decoding succeeded, and the undecoded one
        // otherwise.
        return super.shouldOverrideUrlLoading(view, urlStr);
    }
}
