/*
 * A callback for a quick-index item selection, passing its position and tag string.
 */
package popup.callback;

/**
 * Description: 快速索引的条目选中接口
 */
public interface OnIndexedSelectListener {

    void onSelect(int position, String tag);
}
