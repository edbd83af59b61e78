/*
 * Shows a list of messages one at a time in a ViewFlipper, sliding each in and out at a fixed
 * interval. Text style, interval, duration, gravity and direction come from XML in initAttrs. show
 * and showMessages store a list; showText waits for the first layout, then cuts a string into
 * chunks sized to the view's width. Either path posts startMessages, which clears the children,
 * adds the first message and starts flipping when there is more than one. After each in-animation
 * ends, a listener moves position forward and loads the next message into a reused child TextView.
 */
package com.galtator.google.lib_common.widget.marquee;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;
import androidx.core.content.res.ResourcesCompat;

import com.galtator.google.common_design.R;
import com.galtator.google.lib_common.utils.Utils;

import marquee.TextProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个文字轮播控件
 */
public class MarqueeView<T> extends ViewFlipper {
    public static final int GRAVITY_START = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_END = 2;

    public static final int DIRECTION_BOTTOM = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_LEFT = 3;

    /**
     * Milliseconds between flips, passed to setFlipInterval.
     */
    public int interval = 3000;
    /**
     * Set only when the duration attribute is present, so the animation files keep their own
     * durations otherwise.
     */
    public boolean hasAnimDuration = false;
    public int animDuration = 1000;
    /**
     * Kept in sp, because TextView.setTextSize(float) takes sp.
     */
    public int textSize = 14;
    public int textColor = Color.BLACK;
    public boolean singleLine = false;
    /**
     * 对齐方式
     */
    public int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    /**
     * Index of the message most recently loaded into a child; obtainItemView copies it into that
     * child's tag.
     */
    public int position;
    public int direction = DIRECTION_BOTTOM;
    public @AnimRes
    int inAnimResId = R.anim.anim_bottom_in;

    public @AnimRes
    int outAnimResId = R.anim.anim_top_out;

    public List<T> messages = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    /**
     * True while an in-animation runs; a start that arrives during one is cancelled.
     */
    public boolean animating = false;
    public Typeface typeface;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0);
    }


    public List<T> getMessages() {
        return messages;
    }

    /**
     * Reads the index stored as the shown child's tag, so a click reports the message that child
     * was filled with.
     */
    public int getPosition() {
        View view = getCurrentView();
        return (int) view.getTag();
    }

    public final TextView obtainItemView(T item) {
        // Children are used in rotation by the index after the shown one, modulo 3. A new TextView
        // is made only when that slot is empty, so at most three are ever created.
        TextView textView = (TextView) getChildAt((getDisplayedChild() + 1) % 3);
        if (textView == null) {
            textView = new TextView(getContext());
            // Vertical centring is always added, whatever horizontal gravity was chosen.
            textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
            textView.setTextColor(textColor);
            textView.setTextSize(textSize);
            textView.setIncludeFontPadding(true);
            textView.setSingleLine(singleLine);
            if (singleLine) {
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(getPosition(), (TextView) view);
                    }
                }
            });
        }
        // Plain char sequences are shown as they are, TextProvider items through getText, and any
        // other item as empty text.
        textView.setText(item instanceof CharSequence ? (CharSequence) item
                : item instanceof TextProvider ? ((TextProvider) item).getText() : "");
        textView.setTag(position);
        return textView;
    }

    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        interval = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvInterval, interval);
        hasAnimDuration = typedArray.hasValue(R.styleable.MarqueeViewStyle_mvAnimDuration);
        animDuration = typedArray.getInteger(R.styleable.MarqueeViewStyle_mvAnimDuration, animDuration);
        singleLine = typedArray.getBoolean(R.styleable.MarqueeViewStyle_mvSingleLine, false);
        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvTextSize)) {
            // The attribute is read in pixels and then turned back into sp by Utils.px2sp.
            textSize = (int) typedArray.getDimension(R.styleable.MarqueeViewStyle_mvTextSize, textSize);
            textSize = Utils.px2sp(context, textSize);
        }
        textColor = typedArray.getColor(R.styleable.MarqueeViewStyle_mvTextColor, textColor);
        int fontRes = typedArray.getResourceId(R.styleable.MarqueeViewStyle_mvFont, 0);
        if (fontRes != 0) {
            typeface = ResourcesCompat.getFont(context, fontRes);
        }
        // Values 0, 1 and 2 map to left, centre and right. Any other value keeps the default left
        // alignment.
        int gravityType = typedArray.getInt(R.styleable.MarqueeViewStyle_mvGravity, 0);
        switch (gravityType) {
            case GRAVITY_START:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case GRAVITY_CENTER:
                gravity = Gravity.CENTER;
                break;
            case GRAVITY_END:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        // Direction names the side the new message enters from. Bottom, the default, brings it in
        // from the bottom and sends the old one out the top.
        if (typedArray.hasValue(R.styleable.MarqueeViewStyle_mvDirection)) {
            direction = typedArray.getInt(R.styleable.MarqueeViewStyle_mvDirection, direction);
            switch (direction) {
                case DIRECTION_BOTTOM:
                    inAnimResId = R.anim.anim_bottom_in;
                    outAnimResId = R.anim.anim_top_out;
                    break;
                case DIRECTION_TOP:
                    inAnimResId = R.anim.anim_top_in;
                    outAnimResId = R.anim.anim_bottom_out;
                    break;
                case DIRECTION_RIGHT:
                    inAnimResId = R.anim.anim_right_in;
                    outAnimResId = R.anim.anim_left_out;
                    break;
                case DIRECTION_LEFT:
                    inAnimResId = R.anim.anim_left_in;
                    outAnimResId = R.anim.anim_right_out;
                    break;
            }
        } else {
            inAnimResId = R.anim.anim_bottom_in;
            outAnimResId = R.anim.anim_top_out;
        }
        typedArray.recycle();
        setFlipInterval(interval);
    }

    public final void scheduleAnimation(final @AnimRes int inAnimResId, final @AnimRes int outAnimResId) {
        // Posting delays the start until the UI thread is free, after the current layout or call
        // has finished.
        post(new Runnable() {
            @Override
            public void run() {
                startMessages(inAnimResId, outAnimResId);
            }
        });
    }

    public final void applyAnimations(@AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        Animation animationIn = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        if (hasAnimDuration) {
            animationIn.setDuration(animDuration);
        }
        setInAnimation(animationIn);
        Animation animationOut = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        if (hasAnimDuration) {
            animationOut.setDuration(animDuration);
        }
        setOutAnimation(animationOut);
    }

    public final void startMessages(@AnimRes final int inAnimResId, @AnimRes final int outAnimResId) {
        removeAllViews();
        clearAnimation();
        // Throws on a null or empty list; showMessages already returns early for an empty one.
        if (this.messages == null || this.messages.isEmpty()) {
            throw new RuntimeException("The messages cannot be empty!");
        }
        position = 0;
        addView(obtainItemView(this.messages.get(position)));
        // With one message the first view stays static and no animations or flipping are started.
        if (this.messages.size() > 1) {
            applyAnimations(inAnimResId, outAnimResId);
            startFlipping();
        }
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animating) {
                        animation.cancel();
                    }
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Wraps back to 0 after the last message, so three messages cycle 0, 1, 2, 0.
                    position++;
                    if (position >= messages.size()) {
                        position = 0;
                    }
                    View view = obtainItemView(messages.get(position));
                    // A reused child is already attached. Only a freshly created one has to be
                    // added.
                    if (view.getParent() == null) {
                        addView(view);
                    }
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public final void splitMessage(String message, @AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        int messageLength = message.length();
        // Converts the width from pixels to dp, and 0 means the view has not been laid out yet.
        int px = Utils.px2dip(getContext(), getWidth());
        if (px == 0) {
            throw new RuntimeException("Please set the width of MarqueeView !");
        }
        // Counts each character as about textSize dp wide. Width 300dp at size 14 gives 21 per
        // line.
        int everyLineCount = px / textSize;
        List<String> textList = new ArrayList<>();
        if (messageLength <= everyLineCount) {
            textList.add(message);
        } else {
            // Rounds the chunk count up. A 50-character message at 21 per line gives 3 chunks:
            // 0-21, 21-42 and 42-50, the last end clamped to the length.
            int i = messageLength / everyLineCount + (messageLength % everyLineCount != 0 ? 1 : 0);
            for (int j = 0; j < i; j++) {
                int start = j * everyLineCount;
                int end = (j + 1) * everyLineCount;
                if (end >= messageLength) {
                    end = messageLength;
                }
                String substring = message.substring(start, end);
                textList.add(substring);
            }
        }
        if (messages == null) {
            messages = new ArrayList<>();
        }
        // Replaces the list with a new one, so the list passed to setMessages earlier is left
        // unchanged.
        messages = new ArrayList<>();
        messages.addAll((List<T>) textList);
        scheduleAnimation(inAnimResId, outAnimResId);
    }

    public void show(List<T> messages) {
        showMessages(messages, inAnimResId, outAnimResId);
    }

    public void showMessages(List<T> messages, @AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        if (Utils.isEmpty(messages)) {
            return;
        }
        setMessages(messages);
        scheduleAnimation(inAnimResId, outAnimResId);
    }

    public void showText(String message) {
        showTextWhenLaidOut(message, inAnimResId, outAnimResId);
    }

    public void setMessages(List<T> messages) {
        this.messages = messages;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void showTextWhenLaidOut(final String message, @AnimRes final int inAnimResId, @AnimRes final int outAnimResId) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Waits for a layout pass so getWidth is known. The listener removes itself first, so the
        // split runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                splitMessage(message, inAnimResId, outAnimResId);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
