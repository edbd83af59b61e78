/*
 * A PopupViewListener whose methods do nothing, so a subclass can override just the callbacks it
 * needs. Every body is empty, and the only value it returns comes from onBackPressed.
 */
package popup.callback;

import com.lxj.xpopup.core.BasePopupView;

public class SimplePopupViewListener implements PopupViewListener {
    @Override
    public void onCreated(BasePopupView popupView) {

    }

    /**
     * Always returns false. This is the only callback with a return value, so a subclass overrides
     * it to give a different answer.
     */
    @Override
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }

    @Override
    public void onShow(BasePopupView popupView) {

    }

    @Override
    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

    }

    @Override
    public void onKeyboardHeightChange(BasePopupView popupView, int height) {

    }

    @Override
    public void onDismiss(BasePopupView popupView) {

    }

    @Override
    public void onBeforeDismiss(BasePopupView popupView) {

    }

    @Override
    public void onAfterDismiss(BasePopupView popupView) {

    }

    @Override
    public void onHide(BasePopupView popupView) {

    }
}
