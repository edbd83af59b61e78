// Stand-in for XPopup's ImageViewerPopupView (not served by any registry here): the type the project's
// image-loader callbacks name; it shows as a BasePopupView.
package com.lxj.xpopup.core;

import android.content.Context;

public class ImageViewerPopupView extends BasePopupView {

    public ImageViewerPopupView(Context context) {
        super(context);
    }
}
