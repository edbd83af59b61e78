package com.galtator.google.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galtator.google.R;
import com.galtator.google.lib_common.widget.TitleBarLayout;

/**
 * Data binding for web_activity: a title bar, a loading bar and the page.
 */
public abstract class WebActivityBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TitleBarLayout titleBarLayout;

  @NonNull
  public final WebView webView;

  protected WebActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbProgress,
      TitleBarLayout titleBarLayout,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbProgress = pbProgress;
    this.titleBarLayout = titleBarLayout;
    this.webView = webView;
  }

  @NonNull
  public static WebActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<WebActivityBinding>inflateInternal(inflater, R.layout.web_activity, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  public static WebActivityBinding bind(@NonNull View view) {
    return (WebActivityBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.web_activity);
  }
}
