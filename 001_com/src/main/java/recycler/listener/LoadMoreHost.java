/*
 * Accepts the adapter library's load-more listener; null is allowed.
 */
package recycler.listener;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public interface LoadMoreHost {

    void setOnLoadMoreListener(@Nullable OnLoadMoreListener l);
}
