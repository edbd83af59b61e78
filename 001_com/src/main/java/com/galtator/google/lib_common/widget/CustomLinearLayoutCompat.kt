/*
 * Extends LinearLayoutCompat so that its divider can be inset by four separately set pixel
 * paddings, taken from XML attributes or from code. The superclass constructor runs first, so any
 * divider given in the layout is already in place when init reads the attributes. If no divider
 * was given, the division_line drawable is used instead. The padding is applied by wrapping the
 * divider in an InsetDrawable, but construction skips that step whenever the built-in
 * dividerPadding is nonzero.
 */
package com.galtator.google.lib_common.widget

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import com.galtator.google.common_design.R

class CustomLinearLayoutCompat @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attr, defStyleAttr) {
    /**
     * Pixel insets for the divider's four sides, each 0 when its attribute is absent; these
     * initializers run before the init block because they are declared above it.
     */
    private var dividerLeftPadding: Int = 0
    private var dividerRightPadding: Int = 0
    private var dividerTopPadding: Int = 0
    private var dividerBottomPadding: Int = 0

    init {
        init(context, attr)
    }

    private fun applyDividerPadding() {
        // With no divider drawable nothing is wrapped, so the stored paddings only take effect on
        // a later call made once a divider exists.
        dividerDrawable?.let {
            dividerDrawable = InsetDrawable(
                it,
                dividerLeftPadding,
                dividerTopPadding,
                dividerRightPadding,
                dividerBottomPadding,
            )
        }
    }

    private fun init(context: Context, attr: AttributeSet?) {
        context.obtainStyledAttributes(attr, R.styleable.CustomLinearLayoutCompat).apply {
            dividerLeftPadding =
                getDimensionPixelSize(R.styleable.CustomLinearLayoutCompat_dividerLeftPadding, 0)
            dividerRightPadding =
                getDimensionPixelSize(R.styleable.CustomLinearLayoutCompat_dividerRightPadding, 0)
            dividerTopPadding =
                getDimensionPixelSize(R.styleable.CustomLinearLayoutCompat_dividerTopPadding, 0)
            dividerBottomPadding =
                getDimensionPixelSize(R.styleable.CustomLinearLayoutCompat_dividerBottomPadding, 0)
        }.recycle()

        if (dividerDrawable == null) {
            dividerDrawable =
                ResourcesCompat.getDrawable(resources, R.drawable.division_line, null)
        }
        if (dividerPadding != 0) {
            return
        }
        applyDividerPadding()
    }

    /**
     * dividerLeftPadding 左边距
     * dividerRightPadding 右边距
     * dividerTopPadding  上边距
     * dividerBottomPadding 下边距
     * */
    fun setDividerPadding(
        dividerLeftPadding: Int = 0,
        dividerTopPadding: Int = 0,
        dividerRightPadding: Int = 0,
        dividerBottomPadding: Int = 0,
    ) {
        // The defaults let a caller set a single side: setDividerPadding(dividerLeftPadding = 16)
        // insets the left edge by 16 px and sets the other three sides to 0.
        this.dividerLeftPadding = dividerLeftPadding
        this.dividerRightPadding = dividerRightPadding
        this.dividerTopPadding = dividerTopPadding
        this.dividerBottomPadding = dividerBottomPadding
        applyDividerPadding()
    }
}
