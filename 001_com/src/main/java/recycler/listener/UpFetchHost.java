/*
 * Accepts the adapter library's up-fetch listener; null is allowed.
 */
package recycler.listener;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.listener.OnUpFetchListener;

public interface UpFetchHost{

    void setOnUpFetchListener(@Nullable OnUpFetchListener l);
}
