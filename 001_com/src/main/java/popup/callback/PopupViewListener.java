/*
 * Callbacks for a popup's lifecycle: creation, showing, dragging, keyboard height changes, back
 * presses, hiding and the stages of dismissal. Every method gets the popup it concerns, and
 * implementations must define all nine.
 */
package popup.callback;

import com.lxj.xpopup.core.BasePopupView;

public interface PopupViewListener {
    void onCreated(BasePopupView popupView);
    boolean onBackPressed(BasePopupView popupView);
    void onShow(BasePopupView popupView);
    void onDrag(BasePopupView popupView,int value, float percent, boolean upOrLeft);
    void onKeyboardHeightChange(BasePopupView popupView, int height);
    void onDismiss(BasePopupView popupView);
    void onBeforeDismiss(BasePopupView popupView);
    void onAfterDismiss(BasePopupView popupView);
    void onHide(BasePopupView popupView);
}
