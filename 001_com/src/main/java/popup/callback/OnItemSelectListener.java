/*
 * A callback for a list item selection that passes the popup that owns the list and the chosen
 * position.
 */
package popup.callback;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Description:列表条目的选择回调
 */
public interface OnItemSelectListener {

    void onSelect(BasePopupView popupView, int position);
}
