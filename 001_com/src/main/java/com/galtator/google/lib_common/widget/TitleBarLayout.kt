/*
 * Builds a title bar on the inflated LayoutTitleBarBinding, with a left icon and title, a right
 * title and icon, and a bottom line. Construction reads the TitleBarLayout attributes into fields,
 * inflates the binding, and then passes the values through the same public setters callers use
 * later, so the binding must exist before any setter runs. The click handlers are installed once
 * and read the listener fields only when a click arrives, so listeners can be set or replaced at
 * any time after construction.
 */
package com.galtator.google.lib_common.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.galtator.google.common_design.R
import com.galtator.google.lib_common.databinding.LayoutTitleBarBinding
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat

class TitleBarLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr) {
    //布局对象
    private lateinit var mViewBind: LayoutTitleBarBinding

    //背景
    private var mBackgroundColor: String? = null

    //底部分割线
    private var mBottomLineVisibility: Int = 0

    //左边图标
    @DrawableRes
    private var mLeftIcon: Int = 0

    //左边图标显示
    private var mLeftIconVisibility: Int = View.VISIBLE

    //左边文本标题
    private var mLeftTitle: String? = null

    //文本样式从0-3 正常,加粗,斜体,加粗斜体
    @Style
    private var mLeftTitleStyle: Int = 0

    //右边icon
    @DrawableRes
    private var mRightIcon: Int = 0

    //右边icon宽高
    private var mRightIconWidth: Float = 0f
    /**
     * Right icon size in pixels as read by getDimension; a value of 0 keeps the icon's inflated
     * layout size.
     */
    private var mRightIconHeight: Float = 0f

    //右边标题
    private var mRightTitle: String? = null

    //颜色
    @ColorInt
    private var mRightTitleColor = 0

    //颜色资源
    @ColorRes
    private var mRightTitleReference = 0

    //左边icon点击
    private var onLeftIconOnClickListener: (() -> Unit)? = null

    //右边title点击事件
    private var onRightTitleClickListener: (() -> Unit)? = null

    //右边icon点击事件
    private var onRightIcoClickListener: (() -> Unit)? = null

    /**
     * Declared after every field, so the field defaults such as mLeftIconVisibility = VISIBLE are
     * already set when init runs.
     */
    init {
        init(context, attr)
    }

    private fun init(context: Context, attr: AttributeSet?) {
        // With no attribute set (built in code) each attribute takes its default below.
        context.obtainStyledAttributes(attr, R.styleable.TitleBarLayout).apply {
            mBackgroundColor =
                getString(R.styleable.TitleBarLayout_title_bar_background)
            mBottomLineVisibility =
                getInt(R.styleable.TitleBarLayout_title_bar_bottom_line, View.GONE)

            // Defaults to the common back icon, so a bare title bar still shows a back arrow.
            mLeftIcon = getResourceId(
                R.styleable.TitleBarLayout_title_bar_left_icon,
                R.drawable.ic_common_back
            )
            mLeftIconVisibility =
                getInt(R.styleable.TitleBarLayout_title_bar_left_icon_visibility, View.VISIBLE)
            mLeftTitle = getString(R.styleable.TitleBarLayout_title_bar_left_title)
            mLeftTitleStyle = getInt(R.styleable.TitleBarLayout_title_bar_left_title_style, 0)

            mRightIcon =
                getResourceId(R.styleable.TitleBarLayout_title_bar_right_icon, 0)
            mRightIconWidth = getDimension(R.styleable.TitleBarLayout_title_bar_right_icon_width, 0f)
            mRightIconHeight = getDimension(R.styleable.TitleBarLayout_title_bar_right_icon_height, 0f)
            mRightTitle = getString(R.styleable.TitleBarLayout_title_bar_right_title)

            // A nonzero id means the attribute names a color resource, which is resolved after
            // inflation; a literal color is read directly instead, falling back to common_black
            // when the attribute is missing.
            mRightTitleReference =
                getResourceId(R.styleable.TitleBarLayout_title_bar_right_title_color, 0)
            if (mRightTitleReference == 0) {
                mRightTitleColor =
                    getColor(
                        R.styleable.TitleBarLayout_title_bar_right_title_color,
                        ContextCompat.getColor(context, R.color.common_black)
                    )
            }
        }.recycle()
        // Inflated with attachToRoot true, so the title bar's views become children of this
        // FrameLayout, and every later mViewBind access depends on this call having run.
        mViewBind = LayoutTitleBarBinding.inflate(LayoutInflater.from(context), this, true)
        // Only a string containing '#' is parsed into a color; any other value leaves the inflated
        // background unchanged.
        if (!mBackgroundColor.isNullOrEmpty() && mBackgroundColor!!.contains("#")) {
            mViewBind.titleBarLayout.setBackgroundColor(Color.parseColor(mBackgroundColor))
        }

        setLeftIcon(mLeftIcon)
        setLeftText(mLeftTitle)
        setLeftTextStyle(mLeftTitleStyle)

        setRightIcon(mRightIcon)
        setRightText(mRightTitle)
        // A literal color of exactly 0, meaning fully transparent black (#00000000), is not
        // applied, and the view keeps its own text color.
        if (mRightTitleReference != 0) {
            mViewBind.rightTitle.setTextColor(ContextCompat.getColor(context, mRightTitleReference))
        } else if (mRightTitleColor != 0) {
            mViewBind.rightTitle.setTextColor(mRightTitleColor)
        }
        // The raw attribute integer is used directly as a View visibility, so the attribute values
        // must match VISIBLE 0, INVISIBLE 4 and GONE 8.
        mViewBind.bottomLine.visibility = mBottomLineVisibility

        onViewClick(context)
    }

    private fun onViewClick(context: Context) {
        mViewBind.leftIcon.setOnclickNoRepeat {
            // A hidden left icon ignores clicks. A listener that has been set replaces the default
            // action, and only when none is set does the host Activity finish; a context that is
            // not an Activity gets no action.
            if (mViewBind.leftIcon.visibility != View.VISIBLE) return@setOnclickNoRepeat
            if (onLeftIconOnClickListener != null) {
                onLeftIconOnClickListener?.invoke()
                return@setOnclickNoRepeat
            }
            (context as? Activity)?.finish()
        }
        mViewBind.rightTitle.setOnclickNoRepeat {
            // Only GONE blocks the click here, whereas the left icon also ignores clicks while
            // INVISIBLE.
            if (mViewBind.rightTitle.visibility == GONE) return@setOnclickNoRepeat
            onRightTitleClickListener?.invoke()
        }
        mViewBind.rightIcon.setOnclickNoRepeat {
            if (mViewBind.rightIcon.visibility == GONE) return@setOnclickNoRepeat
            onRightIcoClickListener?.invoke()
        }
    }

    /**
     * 设置左边icon
     */
    fun setLeftIcon(@DrawableRes resId: Int) {
        mViewBind.leftIcon.setImageResource(resId)
        // Visibility comes from the attribute and not from resId, so passing 0 clears the image
        // but leaves the icon in its current visibility state.
        mViewBind.leftIcon.visibility = mLeftIconVisibility
    }

    /**
     * 设置左边文本
     */
    fun setLeftText(title: String?) {
        mViewBind.leftTitle.text = title
        // Null and empty titles both hide the view, so it takes no space in the bar.
        mViewBind.leftTitle.visibility = if (title.isNullOrEmpty()) GONE else View.VISIBLE
    }

    fun setLeftTextStyle(style: Int) {
        // A null typeface keeps the default font with the given style applied.
        mViewBind.leftTitle.setTypeface(null, style)
    }

    /**
     * 左边图标点击事件
     */
    fun setOnLeftIconOnClickListener(click: (() -> Unit)?) {
        onLeftIconOnClickListener = click
    }

    /**
     * 右边图标点击事件
     */
    fun setOnRightIconOnClickListener(click: (() -> Unit)?) {
        onRightIcoClickListener = click
    }

    /**
     * 右边标题点击事件
     */
    fun setOnRightTitleClickListener(click: (() -> Unit)?) {
        onRightTitleClickListener = click
    }

    /**
     * 有效设置右边的图标
     */
    fun setRightIcon(@DrawableRes resId: Int) {
        mViewBind.rightIcon.setImageResource(resId)
        // Unlike the left icon, resId 0 hides the right icon completely.
        mViewBind.rightIcon.visibility = if (resId == 0) GONE else View.VISIBLE
        val params = mViewBind.rightIcon.layoutParams
        // Sizes override the layout params only when they are positive; for example, 24dp at
        // density 2 gives 48f and sets the width to 48 px.
        if (mRightIconWidth > 0f) {
            params.width = mRightIconWidth.toInt()
        }
        if (mRightIconHeight > 0f) {
            params.height = mRightIconHeight.toInt()
        }
        mViewBind.rightIcon.layoutParams = params
    }

    /**
     * 设置右边标题内容
     */
    fun setRightText(title: String?) {
        mViewBind.rightTitle.text = title
        mViewBind.rightTitle.visibility = if (title.isNullOrEmpty()) GONE else View.VISIBLE
    }

    /**
     * Has no list of allowed values and is dropped after compilation, so it labels mLeftTitleStyle
     * without restricting what it can hold.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Style
}
