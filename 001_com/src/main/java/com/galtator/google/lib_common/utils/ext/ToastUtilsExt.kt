package com.galtator.google.lib_common.utils.ext

import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils

/**
 * 扩展吐司
 */

fun showShortLong(msg: CharSequence?) {
    ToastUtils.showShort(msg)
}

fun showToastLong(msg: CharSequence?) {
    ToastUtils.showLong(msg)
}

/**
 * A String argument resolves to this overload rather than the CharSequence one, so it goes through
 * ToastUtils.showShort.
 */
fun showShortLong(msg: String?) {
    ToastUtils.showShort(msg)
}

/**
 * A String argument resolves here rather than to the CharSequence overload.
 */
fun showToastLong(msg: String?) {
    ToastUtils.showLong(msg)
}


fun showShortLong(@StringRes id: Int) {
    ToastUtils.showShort(id)
}

fun showToastLong(@StringRes id: Int) {
    ToastUtils.showLong(id)
}
