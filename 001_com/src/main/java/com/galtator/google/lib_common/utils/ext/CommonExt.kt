/*
 * Converts dp, pt and sp values to whole pixels through utilcode helpers and exposes screen size
 * and an Android 12 check as getters. The Int overloads widen to Float and delegate, and every
 * getter recomputes its value on each read.
 */
package com.galtator.google.lib_common.utils.ext

import android.os.Build
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * @description CommonExt
 *
 */

fun getDp(id: Int): Int {
    return SizeUtils.dp2px(id.toFloat())
}

fun getDp(dp: Float): Int {
    return SizeUtils.dp2px(dp)
}

fun getPt(id: Int): Int {
    return AdaptScreenUtils.pt2Px(id.toFloat())
}

fun getPt(id: Float): Int {
    return AdaptScreenUtils.pt2Px(id)
}

fun getSp(id: Int): Int {
    return SizeUtils.sp2px(id.toFloat())
}


fun getSp(id: Float): Int {
    return SizeUtils.sp2px(id)
}


/**
 * True on API 31 (S) and every later level, not only on 12.
 */
val isAndroid12: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S


val screenHeight: Int
    get() = ScreenUtils.getScreenHeight()

val screenWidth: Int
    get() = ScreenUtils.getScreenWidth()
