/*
 * Extends SenseWebView so the web page keeps a touch gesture until the page can scroll no further
 * sideways. A down event stops ancestors from intercepting, and a clamped horizontal overscroll
 * lets them intercept again.
 */
package com.galtator.lib.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 专注onTouch 事件处理
 */
public class FlipSenseBridgeWebView extends SenseWebView {


    public FlipSenseBridgeWebView(Context context) {
        super(context);
    }

    public FlipSenseBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipSenseBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedX is true when horizontal scrolling hit a content edge, so releasing the block
        // here hands the rest of the swipe to the ancestors.
        if (clampedX) {
            super.requestDisallowInterceptTouchEvent(false);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            super.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
