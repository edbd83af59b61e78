/*
 * A callback that receives the image viewer popup and its new position each time the shown page
 * changes.
 */
package popup.callback;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnImageViewerPageListener {

    void onPageChange(@NonNull ImageViewerPopupView popupView,int position);

}
