package surface;

import android.util.Size;

/**
 * A view that is told which VM it shows before that VM's display reaches it.
 */
public interface PreparableView {
    void prepare(int vmId, int screenMode, Size size);

    void prepare(int vmId);
}
