// Stand-in for XPopup's BubbleAttachPopupView (not served by any registry here): only the members the
// project calls. It draws its content in a bubble (colour, corner radius, shadow) with an arrow on top
// pointing up at the anchor it shows below.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class BubbleAttachPopupView extends BasePopupView {

    private int bubbleBgColor = 0xFFFFFFFF;
    private int bubbleShadowSize;
    private int bubbleShadowColor = 0x33000000;
    private int bubbleRadius;
    private int arrowWidth;
    private int arrowHeight;
    private int arrowRadius;

    public BubbleAttachPopupView(Context context) {
        super(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setBackground(new Bubble());
    }

    public void setBubbleBgColor(int color) {
        bubbleBgColor = color;
        invalidate();
    }

    public void setBubbleShadowSize(int size) {
        bubbleShadowSize = size;
        fitPadding();
    }

    public void setBubbleShadowColor(int color) {
        bubbleShadowColor = color;
        invalidate();
    }

    public void setBubbleRadius(int radius) {
        bubbleRadius = radius;
        invalidate();
    }

    public void setArrowWidth(int width) {
        arrowWidth = width;
        invalidate();
    }

    public void setArrowHeight(int height) {
        arrowHeight = height;
        fitPadding();
    }

    public void setArrowRadius(int radius) {
        arrowRadius = radius;
        invalidate();
    }

    /** Keeps the content inside the bubble, below the arrow. */
    private void fitPadding() {
        setPadding(bubbleShadowSize, bubbleShadowSize + arrowHeight, bubbleShadowSize, bubbleShadowSize);
    }

    private final class Bubble extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float s = bubbleShadowSize;
            float top = b.top + s + arrowHeight;
            float centerX = b.exactCenterX();
            paint.setColor(bubbleBgColor);
            paint.setShadowLayer(s, 0, 0, bubbleShadowColor);
            paint.setPathEffect(null);
            canvas.drawRoundRect(b.left + s, top, b.right - s, b.bottom - s, bubbleRadius, bubbleRadius, paint);
            Path arrow = new Path();
            arrow.moveTo(centerX - arrowWidth / 2f, top + 1);
            arrow.lineTo(centerX, top - arrowHeight);
            arrow.lineTo(centerX + arrowWidth / 2f, top + 1);
            arrow.close();
            paint.setShadowLayer(0, 0, 0, 0);
            paint.setPathEffect(new CornerPathEffect(arrowRadius));
            canvas.drawPath(arrow, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
