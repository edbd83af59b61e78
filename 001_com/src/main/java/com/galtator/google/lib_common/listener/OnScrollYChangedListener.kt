/*
 * Callback that receives the new and previous scroll offsets on both axes.
 */
package com.galtator.google.lib_common.listener

//滚动位置变化监听
interface OnScrollYChangedListener {
  fun onChanged(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
}
