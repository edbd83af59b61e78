/*
 * A TextureView that routes touch, measurement, configuration, scale and prepare calls to a
 * SurfaceViewHelper, which holds all the related state. A SurfaceTextureListener turns texture
 * availability, resizing and destruction into the helper's create, change and destroy events,
 * wrapping the SurfaceTexture in a Surface each time. Per-frame texture updates are not forwarded.
 * As with any listener-driven view, the helper only receives a surface once the view is attached
 * and its texture exists.
 */
package com.galtator.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import surface.PreparableView;
import surface.ScalableSurface;
import surface.SurfaceViewHelper;

public class VMOSTextureView extends TextureView implements ScalableSurface, PreparableView {
    /**
     * Initialised before the constructor body, so it is ready for initAttributes and for the
     * listener callbacks.
     */
    public final SurfaceViewHelper mHelper = new SurfaceViewHelper(this);

    public VMOSTextureView(@NonNull Context context) {
        this(context, null);
    }

    public VMOSTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMOSTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before the listener is set, so they are in place before any texture
        // event reaches the helper.
        mHelper.initAttributes(context, attrs);
        this.setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                // Each callback wraps the texture in a new Surface, so the Surface given on
                // destroy is a different object from the one given on create, though both draw
                // into the same texture.
                mHelper.onSurfaceCreated(new Surface(surfaceTexture));
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                mHelper.onSurfaceChanged(new Surface(surfaceTexture), width, height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                mHelper.onSurfaceDestroyed(new Surface(surfaceTexture));
                // Returning true lets TextureView release the SurfaceTexture itself after this
                // callback, so the helper must finish with it inside onSurfaceDestroyed.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

            }
        });
    }

    @Override
    public boolean isTouchable(boolean b) {
        // The argument is ignored; the result is the helper's touchable state.
        return mHelper.isTouchable();
    }

    @Override
    public void setTouchable(boolean b) {
        mHelper.setTouchable(b);
    }

    @Override
    public float getSurfaceScale() {
        return mHelper.getSurfaceScale();
    }

    @Override
    public Size getSurfaceSize() {
        return mHelper.getSurfaceSize();
    }

    @Override
    public Size getSettingSize() {
        return mHelper.getSettingSize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper gets each event first; the default TextureView handling runs only when it
        // returns false.
        return mHelper.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Size measure = mHelper.measure(widthMeasureSpec, heightMeasureSpec);
        // A null size from the helper means the standard TextureView measurement is used instead.
        if (measure == null)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else setMeasuredDimension(measure.getWidth(), measure.getHeight());
    }


    @Override
    public void setAdjustViewBounds(boolean b) {
        mHelper.setAdjustViewBounds(b);
    }


    @Override
    public void setAdjustSurfaceRotation(boolean b) {
        mHelper.setAdjustSurfaceRotation(b);
    }

    @Override
    public void setSurfaceRotation(int i) {
        mHelper.setSurfaceRotation(i);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void prepare(int vmId, int screenMode, Size size) {
        mHelper.prepare(vmId, screenMode, size);
    }

    @Override
    public void prepare(int vmId) {
        // Shorthand for the full prepare with screen mode 0 and a null size.
        prepare(vmId, 0, null);
    }
}
