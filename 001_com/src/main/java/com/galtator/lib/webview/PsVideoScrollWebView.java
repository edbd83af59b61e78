/*
 * Adds one optional scroll listener on top of the video-capable web view. The listener is called
 * after the view's own scroll handling has run.
 */
package com.galtator.lib.webview;

import android.content.Context;
import android.util.AttributeSet;

public class PsVideoScrollWebView extends PsVideoEnabledWebView {
  public interface OnScrollListener {
    void onScrolled(int x, int y, int scrollX, int scrollY);
  }

  public OnScrollListener scrollListener;

  public PsVideoScrollWebView(Context context) {
    super(context);
  }

  public PsVideoScrollWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PsVideoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onScrollChanged(int x, int y, int oldX, int oldY) {
    super.onScrollChanged(x, y, oldX, oldY);
    if (scrollListener != null) {
      // The listener's parameters are named scrollX and scrollY, but they receive the previous
      // offsets oldX and oldY.
      scrollListener.onScrolled(x, y, oldX, oldY);
    }
  }


  public OnScrollListener getOnScrollListener() {
    return scrollListener;
  }

  /**
   * Only one listener is kept, so a new one replaces the old, and passing null stops
   * notifications.
   */
  public void setOnScrollListener(OnScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }


}
