// Stand-in for XPopup's BasePopupView (not served by any registry here): only what the project's code
// compiles against. A popup is a view that, on its first show, inflates its layout and runs onCreate();
// it shows in a PopupWindow below an anchor view and closes on a touch outside it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BasePopupView extends FrameLayout {

    private PopupWindow window;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout this popup shows; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the layout is inflated, before the popup first shows. */
    protected void onCreate() {
    }

    /** Shows the popup below the anchor. */
    public void show(View anchor) {
        if (window == null) {
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
            window = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setOutsideTouchable(true);
        }
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
