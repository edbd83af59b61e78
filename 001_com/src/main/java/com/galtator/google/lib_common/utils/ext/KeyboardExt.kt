/*
 * Soft keyboard helpers: the Activity forms check visibility first and act only on a change, while
 * the View forms call through directly.
 */
package com.galtator.google.lib_common.utils.ext

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils

/**
 * 扩展软键盘显示与隐藏
 */
fun Activity.hideSoftInput() {
    if (KeyboardUtils.isSoftInputVisible(this)) {
        KeyboardUtils.hideSoftInput(this)
    }
}

fun Activity.showSoftInput(view: View) {
    if (!KeyboardUtils.isSoftInputVisible(this)) {
        KeyboardUtils.showSoftInput(view)
    }
}

fun View.hideSoftInput() {
    KeyboardUtils.hideSoftInput(this)
}

fun View.showSoftInput() {
    KeyboardUtils.showSoftInput(this)
}
