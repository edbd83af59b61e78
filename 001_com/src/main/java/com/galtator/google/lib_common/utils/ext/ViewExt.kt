package com.galtator.google.lib_common.utils.ext

import android.os.SystemClock
import android.view.View

/**
 * Sets a click action that ignores clicks coming within [interval] ms of the last one it ran,
 * so a double tap opens a page or sends a request once.
 */
fun View.setOnclickNoRepeat(interval: Long = 500, action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < interval) return@setOnClickListener
        lastClick = now
        action(it)
    }
}
