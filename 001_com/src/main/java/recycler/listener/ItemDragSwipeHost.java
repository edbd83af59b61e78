/*
 * Accepts a drag listener and a swipe listener; either may be null.
 */
package recycler.listener;

import androidx.annotation.Nullable;

/**
 * 拖拽&滑动
 */
public interface ItemDragSwipeHost{

    void setOnItemDragListener(@Nullable OnItemDragListener l);

    void setOnItemSwipeListener(@Nullable OnItemSwipeListener l);
}
