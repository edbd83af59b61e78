package recycler.listener;

import androidx.annotation.Nullable;

public interface LoadMoreHost {

    /**
     * Accepts a null listener, as the annotation marks.
     */
    void setOnLoadMoreListener(@Nullable OnLoadMoreListener l);
}
