package com.galtator.google.lib_common.utils.ext

import android.os.Build
import com.blankj.utilcode.util.b_2
import com.blankj.utilcode.util.g1_2
import com.blankj.utilcode.util.u_2

/**
 * @description CommonExt
 *
 */

fun getDp(id: Int): Int {
    return u_2.w(id.toFloat())
}

fun getDp(dp: Float): Int {
    return u_2.w(dp)
}

fun getPt(id: Int): Int {
    return b_2.m(id.toFloat())
}

fun getPt(id: Float): Int {
    return b_2.m(id)
}

fun getSp(id: Int): Int {
    return u_2.W(id.toFloat())
}


fun getSp(id: Float): Int {
    return u_2.W(id)
}


val isAndroid12: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S


val screenHeight: Int
    get() = g1_2.g()

val screenWidth: Int
    get() = g1_2.i()
