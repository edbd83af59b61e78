/*
 * A SurfaceView that keeps no state of its own and forwards surface lifecycle, touch, measurement,
 * configuration and scaling calls to one SurfaceViewHelper built around this view. The constructor
 * first lets the helper read the XML attributes. It then registers a SurfaceHolder callback, so
 * the helper is told each time the surface is created, resized or destroyed. Layout also goes
 * through the helper: when it returns a size, that size is used; otherwise normal SurfaceView
 * measuring applies.
 */
package com.galtator.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import surface.PreparableView;
import surface.ScalableSurface;
import surface.SurfaceViewHelper;

public class VMOSSurfaceView extends SurfaceView implements ScalableSurface, PreparableView {
    /**
     * Created during field initialisation, before the constructor body runs, so the helper already
     * exists when initAttributes and the surface callback use it.
     */
    public final SurfaceViewHelper mHelper = new SurfaceViewHelper(this);

    public VMOSSurfaceView(Context context) {
        this(context, null);
    }

    public VMOSSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VMOSSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before the callback is registered, so they are in place before any
        // surface event reaches the helper.
        mHelper.initAttributes(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                mHelper.onSurfaceCreated(holder.getSurface());
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                mHelper.onSurfaceChanged(holder.getSurface(), width, height);
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                mHelper.onSurfaceDestroyed(holder.getSurface());
            }
        });
    }

    @Override
    public boolean isTouchable(boolean b) {
        // The argument is ignored; the answer comes from the helper's own touchable state.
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
        // The helper sees each event first, and the default SurfaceView handling runs only when it
        // returns false.
        return mHelper.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Size measure = mHelper.measure(widthMeasureSpec, heightMeasureSpec);
        // A null size means the helper does not size the view, so the parent's measure specs are
        // applied as usual.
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
        // Shorthand that passes screen mode 0 and a null size to the three-argument prepare.
        prepare(vmId, 0, null);
    }


}
