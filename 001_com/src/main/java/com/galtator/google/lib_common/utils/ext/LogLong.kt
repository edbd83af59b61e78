/*
 * Logging entry points with empty bodies, so every call does nothing.
 */
package com.galtator.google.lib_common.utils.ext

object LogLong {
    // 日志输出已关闭
    fun logd(o: Any?, tag: String = "VmsApp") {
    }

    // 日志输出已关闭
    fun loge(o: Any?, tag: String = "VmsApp") {
    }
}
