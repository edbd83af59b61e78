package surface;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import app.EngineFacade;
import app.VmClient;

/**
 * The part VMOSSurfaceView and VMOSTextureView share: it hands the view's surface to the engine of
 * the VM it was prepared for (once the VM's client is there: at once for a running VM, else when
 * the engine reports the display prepared), passes touches on to that VM, and sizes the view to
 * the VM's display.
 */
public class SurfaceViewHelper {
    /**
     * The display a VM gets unless it is configured otherwise (VMOSEnvInfo's default).
     */
    private static final Size DEFAULT_SETTING_SIZE = new Size(720, 1280);

    private final View view;
    private int vmId = -1;
    /**
     * The VM's window this view shows (0: its main display).
     */
    private int screenMode;
    private Size settingSize = DEFAULT_SETTING_SIZE;
    private VmClient client;
    private Surface surface;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean touchable = true;
    private boolean adjustViewBounds;
    private boolean adjustSurfaceRotation;
    private int surfaceRotation;

    public SurfaceViewHelper(View view) {
        this.view = view;
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.adjustViewBounds});
        adjustViewBounds = array.getBoolean(0, false);
        array.recycle();
    }

    public void prepare(int vmId, int screenMode, Size size) {
        this.vmId = vmId;
        this.screenMode = screenMode;
        if (size != null) {
            settingSize = size;
        }
        // One listener per VM and window: a view prepared later for the same window takes it over.
        EngineFacade.getInstance().setSurfaceListener(vmId, screenMode, (id, vmClient) -> {
            if (vmId != this.vmId || screenMode != this.screenMode) {
                return;
            }
            client = vmClient;
            attach();
        });
        client = EngineFacade.getInstance().getVmClient(vmId);
        attach();
        view.requestLayout();
    }

    private void attach() {
        if (client != null && surface != null && surfaceWidth > 0 && surfaceHeight > 0) {
            client.attachSurface(surface, surfaceWidth, surfaceHeight, view.getResources().getDisplayMetrics().densityDpi, screenMode);
        }
    }

    public void onSurfaceCreated(Surface surface) {
        onSurfaceChanged(surface, view.getWidth(), view.getHeight());
    }

    public void onSurfaceChanged(Surface surface, int width, int height) {
        this.surface = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        attach();
    }

    public void onSurfaceDestroyed(Surface surface) {
        this.surface = null;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /**
     * VM display pixels per view pixel; 1 until the surface has a size.
     */
    public float getSurfaceScale() {
        return surfaceWidth > 0 ? getSettingSize().getWidth() / (float) surfaceWidth : 1f;
    }

    public Size getSurfaceSize() {
        return new Size(surfaceWidth, surfaceHeight);
    }

    /**
     * The VM's display as the view shows it: turned a quarter when the surface is.
     */
    public Size getSettingSize() {
        return surfaceRotation % 2 == 1 ? new Size(settingSize.getHeight(), settingSize.getWidth()) : settingSize;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || client == null) {
            return false;
        }
        return client.sendTouchEvent(screenMode, event.getSource(), event, getSurfaceScale());
    }

    /**
     * With adjusted bounds, the largest size within the specs that keeps the VM display's ratio;
     * else null (the view measures itself).
     */
    public Size measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!adjustViewBounds) {
            return null;
        }
        Size setting = getSettingSize();
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (height == 0 || (long) width * setting.getHeight() <= (long) height * setting.getWidth()) {
            return new Size(width, width * setting.getHeight() / setting.getWidth());
        }
        return new Size(height * setting.getWidth() / setting.getHeight(), height);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (adjustSurfaceRotation) {
            setSurfaceRotation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? Surface.ROTATION_90 : Surface.ROTATION_0);
        }
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
        view.requestLayout();
    }

    public void setAdjustSurfaceRotation(boolean adjustSurfaceRotation) {
        this.adjustSurfaceRotation = adjustSurfaceRotation;
    }

    public void setSurfaceRotation(int rotation) {
        surfaceRotation = rotation;
        view.requestLayout();
    }
}
