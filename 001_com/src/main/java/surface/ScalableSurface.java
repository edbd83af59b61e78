package surface;

import android.util.Size;
import android.view.View;

/**
 * A view that shows a VM's display: the size the VM draws at, the size of the view's surface and
 * the scale between them, whether touches reach the VM, and how the surface follows rotation.
 */
public interface ScalableSurface {
    boolean isTouchable(boolean b);

    void setTouchable(boolean b);

    float getSurfaceScale();

    Size getSurfaceSize();

    Size getSettingSize();

    void setAdjustViewBounds(boolean b);

    void setAdjustSurfaceRotation(boolean b);

    void setSurfaceRotation(int rotation);

    View getView();
}
