/*
 * Copies text to the system clipboard as a plain-text clip labelled "id", using the application
 * context, and reports success as a boolean.
 */
package com.galtator.google.lib_common.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import app.AppContextHolder

class ClipboardUtil {
    companion object {
        private val TAG: String = this::class.java.simpleName
        fun copy(copy: String): Boolean {
            return try {
                val c =
                    AppContextHolder.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                c.setPrimaryClip(ClipData.newPlainText("id", copy))
                true

            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    }
}
