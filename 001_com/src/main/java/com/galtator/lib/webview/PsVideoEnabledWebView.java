/*
 * Extends SenseWebView with a JavaScript bridge that lets page script close the fullscreen video
 * view. The bridge is registered under the name "Android" just before the first load through any
 * of the four load methods, and a flag keeps it to one registration. setWebChromeClient stores the
 * client when it is a FullscreenChromeClient. The bridge callback and isCustomViewShowing both
 * read that stored client.
 */
package com.galtator.lib.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;

import webchrome.FullscreenChromeClient;

import java.util.Map;

public class PsVideoEnabledWebView extends SenseWebView {

  public String logTag = "PsVideoEnabledWebView";

  public PsVideoEnabledWebView(Context context) {
    super(context);
  }

  public PsVideoEnabledWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PsVideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Script calls these methods on a WebView background thread, not on the UI thread.
   */
  public class JsVideoBridge {
    @JavascriptInterface
    public void notifyVideoEnd() {
      // Hands the work to the main looper because hiding the custom view touches UI. Nothing
      // happens if no fullscreen client was stored.
      new Handler (Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          if(getFullscreenClient(PsVideoEnabledWebView.this) != null) {
            getFullscreenClient(PsVideoEnabledWebView.this).onHideCustomView();
          }
        }
      });
    }
  }

  public FullscreenChromeClient fullscreenClient;

  /**
   * Set only after addJavascriptInterface returns, so a second load call does not add the bridge
   * again.
   */
  public boolean javascriptInterfaceAdded = false;

  @SuppressLint("AddJavascriptInterface")
  public final void ensureJavascriptInterface() {
    if(!javascriptInterfaceAdded) {
      addJavascriptInterface(new JsVideoBridge(), "Android");
      javascriptInterfaceAdded = true;
    }
  }

  @Override
  public void loadUrl(String url) {
    ensureJavascriptInterface();
    super.loadUrl(url);
  }

  @Override
  public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    ensureJavascriptInterface();
    super.loadUrl(url, additionalHttpHeaders);
  }

  @Override
  public void loadData(String data, String mimeType, String encoding) {
    ensureJavascriptInterface();
    super.loadData(data, mimeType, encoding);
  }

  @Override
  public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    ensureJavascriptInterface();
    super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
  }
  

  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void setWebChromeClient(WebChromeClient client) {
    // The bridge can only be reached from script, so JavaScript is switched on whenever any chrome
    // client is set.
    getSettings().setJavaScriptEnabled(true);

    // Any other client type, including null, leaves the previously stored fullscreen client in
    // place even though the view no longer uses it.
    if (client instanceof FullscreenChromeClient) {
      fullscreenClient = (FullscreenChromeClient) client;
    }
    super.setWebChromeClient(client);
  }




  /**
   * False when no fullscreen client has been stored.
   */
  public boolean isCustomViewShowing() {
    return fullscreenClient != null && fullscreenClient.isCustomViewShowing();
  }

  public void onCustomViewHidden() { }
  
  public static FullscreenChromeClient getFullscreenClient(PsVideoEnabledWebView obj) {
    return obj.fullscreenClient;
  }
}
