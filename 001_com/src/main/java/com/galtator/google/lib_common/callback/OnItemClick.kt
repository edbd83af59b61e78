/*
 * Listeners receive the clicked item as Any and must cast it themselves.
 */
package com.galtator.google.lib_common.callback

/**
 * Item 的点击事件
 *
 */
interface OnItemClick {
    fun onClick(item: Any)
}
