/*
 * Returns how many grid spans the item at a position takes, given the child count.
 */
package recycler.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 自定义列布局的Adapter类需要实现这个接口
 */
public interface GridSpanProvider {

    int getSpanSize(@NonNull GridLayoutManager layoutManager, int position, int childCount);
}
