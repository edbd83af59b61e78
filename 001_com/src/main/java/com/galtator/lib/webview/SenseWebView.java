/*
 * Base web view that each constructor sets up the same way: scrollbars hidden, JavaScript on,
 * content debugging tied to the app's debuggable flag, and a PageWebViewClient installed.
 * setWebViewClient accepts only PageWebViewClient instances and stores the one it installs. URL
 * listeners and release on destroy then go through that stored client.
 */
package com.galtator.lib.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.PageWebViewClient;
import listener.PageEventListener;

/**
 *
 * SenseWebView基础的webview，提供基础的js调用
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class SenseWebView extends WebView {

    public final String logTag = "SenseWebView";

    public SenseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public SenseWebView(Context context) {
        super(context);
        setupWebView();
    }

    public SenseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupWebView();
    }

    /**
     * Called from setupWebView inside the constructor, so a subclass override runs before the
     * subclass's own field initializers.
     */
    public PageWebViewClient createBridgeWebViewClient() {
        return new PageWebViewClient(this);
    }

    public PageWebViewClient bridgeClient;

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        // setWebContentsDebuggingEnabled is static, so this setting applies to every web view in
        // the process.
        setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        setWebViewClient(createBridgeWebViewClient());
    }

    @Override
    public void destroy() {
        if(bridgeClient!=null){
            bridgeClient.release();
        }
        // Detaches the view from its parent before destroying it, so the layout no longer holds a
        // destroyed view.
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
        super.destroy();
    }

    public PageWebViewClient getBridgeWebViewClient() {
        return bridgeClient;
    }

    /**
     * Does nothing if no bridge client is installed.
     */
    public void setOnUrlListener(PageEventListener urlListener){
        PageWebViewClient client = this.bridgeClient;
        if (client != null){
            client.setOnUrlListener(urlListener);
        }

    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Other client types, including null, are ignored, so the previous client stays installed
        // and stored.
        if (client instanceof PageWebViewClient) {
            bridgeClient = (PageWebViewClient) client;
            super.setWebViewClient(client);
        }
    }
}
