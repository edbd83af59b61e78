/*
 * Scrolls one line of text sideways without end by drawing a bitmap of it at a shrinking x offset.
 * A hidden inner TextView built from the same XML attributes is measured with unlimited width. Its
 * whole line is painted into the bitmap each time its layout changes, and that change also
 * restarts the scroll. A Choreographer frame callback moves the offset left, invalidates and posts
 * itself again until stopScroll, resetScroll or detach removes it. onDraw wraps the offset once a
 * full period has passed and draws a second copy to fill the gap. setText and setTextSize copy
 * their values to the inner view so the bitmap follows them.
 */
package com.galtator.google.lib_common.widget.marquee;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galtator.google.common_design.R;

import dimension.DimensionUtils;

/**
 * 走马灯视图
 */
public class MarqueeTextView extends AppCompatTextView {


    public static final float DEFAULT_SPEED = 0.5f;
    public static final int DEFAULT_SPACE = 100;//px
    public static final float DEFAULT_FPS = 60f;
    public Bitmap cacheBitmap;
    public float offset = 0;
    public int space = DEFAULT_SPACE;
    public float speed = 1;
    public TextView textView;
    public int refreshRate = (int) DEFAULT_FPS;
    /**
     * The step scales by 60 / refreshRate so the pixels moved per second stay the same on any
     * display. With speed 2, a 60Hz screen moves 2px per frame and a 120Hz screen 1px per frame,
     * 120px per second either way.
     */
    public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            offset -= (DEFAULT_FPS / refreshRate) * speed;
            invalidate();
            Choreographer.getInstance().postFrameCallback(this);
        }
    };


    public MarqueeTextView(@NonNull Context context) {
        super(context);
        initAttrs(null);
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public final void initAttrs(final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
            space = typedArray.getDimensionPixelSize(R.styleable.MarqueeTextView_space, DEFAULT_SPACE);
            float defaultSpeed = typedArray.getFloat(R.styleable.MarqueeTextView_speed, DEFAULT_SPEED);
            // The speed attribute is read in dp per frame at 60fps and stored as pixels, so the
            // same XML value looks alike across screen densities.
            speed = DimensionUtils.dp2px(getContext(), defaultSpeed);
            typedArray.recycle();
        } else {
            speed = DimensionUtils.dp2px(getContext(), DEFAULT_SPEED);
        }
        // Building the inner view from the same attributes gives it the same text, size and style
        // as this view. It is never added to a parent, so only this class measures, lays out and
        // draws it.
        textView = new TextView(getContext(), attrs);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setMaxLines(1);
        this.setMaxLines(1);
        // Each layout change of the inner view means its text or size may have changed. The bitmap
        // is rebuilt and the offset goes back to 0.
        textView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                createTextBitmap();
                restartScroll();
            }
        });
    }

    public void stopScroll() {
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    public void restartScroll() {
        resetScroll();
        startScroll();
    }

    public void startScroll() {
        updateRefreshRate();
        // Removing before posting keeps the callback from being queued twice when startScroll is
        // called again.
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    public void resetScroll() {
        offset = 0;
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }


    public final void createTextBitmap() {
        // A zero width or height leaves no bitmap. onDraw then draws nothing and
        // onAttachedToWindow does not start the scroll.
        if (textView.getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            cacheBitmap = null;
            return;
        }
        cacheBitmap = Bitmap.createBitmap(textView.getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(cacheBitmap);
        textView.draw(tempCanvas);
    }

    @SuppressWarnings("deprecation")
    public final void updateRefreshRate() {
        // Newer API levels read the rate from the context's display, older ones from
        // WindowManager's default display. The int cast drops the fraction, so 59.94 becomes 59.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            refreshRate = (int) getContext().getDisplay().getRefreshRate();
        } else {
            refreshRate = (int) ((WindowManager) (getContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getRefreshRate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scrolling restarts after reattach only when a bitmap already exists. Otherwise the next
        // layout change of the inner view starts it.
        if (cacheBitmap != null) {
            startScroll();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cacheBitmap != null) {
            // When the text fits, the empty width already counts toward the gap between copies,
            // and realSpace is only what is still needed. Width 300, text 200, space 150 gives
            // realSpace 50, and the offset wraps by 350. The second copy follows at 300 + offset +
            // 50.
            if (textView.getMeasuredWidth() <= getWidth()) {
                int realSpace = space - (getWidth() - textView.getMeasuredWidth());
                if (realSpace < 0) realSpace = 0;
                if (offset < -getWidth() - realSpace) {
                    offset = offset + (getWidth() + realSpace);
                }
                canvas.drawBitmap(cacheBitmap, offset, 0, getPaint());
                if (offset < 0) {
                    canvas.drawBitmap(cacheBitmap, getWidth() + offset + realSpace, 0, getPaint());
                }
            } else {
                // When the text is wider than the view, the period is text width plus space. With
                // text 500, width 300 and space 100, the offset wraps by 600. The second copy is
                // drawn once offset < -200, when the first copy's right end has entered the view,
                // at x = 600 + offset.
                if (offset < -textView.getMeasuredWidth() - space) {
                    offset = offset + (textView.getMeasuredWidth() + space);
                }
                canvas.drawBitmap(cacheBitmap, offset, 0, getPaint());
                int availableWidth = textView.getMeasuredWidth() - getWidth();
                if (offset + (availableWidth) < 0) {
                    canvas.drawBitmap(cacheBitmap, textView.getMeasuredWidth() + offset + space, 0, getPaint());
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the inner view its full text width so its draw into the bitmap is not clipped.
        textView.layout(left, top, left + textView.getMeasuredWidth(), bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An unspecified width lets the inner view report the full width of its single line, while
        // the height follows this view's constraint.
        textView.measure(MeasureSpec.UNSPECIFIED, heightMeasureSpec);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The superclass constructor calls setText before the field is set, so the null check is
        // needed. Later calls copy the text and force a new layout, which fires the inner view's
        // listener.
        if (textView != null) {
            textView.setText(text);
            requestLayout();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (textView != null) {
            textView.setTextSize(unit, size);
            requestLayout();
        }
    }
}
