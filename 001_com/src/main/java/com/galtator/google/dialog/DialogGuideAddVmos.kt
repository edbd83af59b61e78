/*
 * Configures an attached bubble popup. When the popup is created, it paints a white bubble with a
 * 2dp shadow in the primary dark colour, sizes the arrow at 8dp square and rounds the bubble and
 * the arrow. It then supplies the guide layout as the bubble's content.
 */
package com.galtator.google.dialog

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.galtator.google.common_design.R

class DialogGuideAddVmos constructor(context: Context) : BubbleAttachPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        val arrow = SizeUtils.dp2px(8f)
        val shadow = SizeUtils.dp2px(2f)
        setBubbleBgColor(Color.WHITE)
        //气泡阴影大小
        setBubbleShadowSize(shadow)
        //            气泡阴影色
        setBubbleShadowColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
        //箭头的宽和高
        setArrowWidth(arrow)
        setArrowHeight(arrow)
        //气泡圆角半径
        setBubbleRadius(arrow)
        //箭头圆角半径
        setArrowRadius(shadow)

    }

    override fun getImplLayoutId() = com.galtator.google.R.layout.dialog_guide_add_vmos
}
