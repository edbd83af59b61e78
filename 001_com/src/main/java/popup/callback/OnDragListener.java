package popup.callback;

/**
 * @Function:拖拽回调
 */

public interface OnDragListener {
    //拖拽百分比，假设拖拽距离是100，这个值就是0-1，表示已经拖拽的比例
    void onDrag(int state, float value, float percent);

    //释放的时候回调
    void onRelease();
}
