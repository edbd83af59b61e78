/*
 * Child-view click listener for a BaseQuickAdapter list that forwards a click to the lambda only
 * when more than timeInterval ms have passed since the last forwarded click. Set the lambda
 * through the chained setter.
 */
package com.galtator.google.lib_common.utils.ext

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

/**
 * 控件单击事件封装
 */
class OnItemChildClickListenerSingleClick(private var timeInterval: Long = 500L) :
    OnItemChildClickListener {
    private var lastClickTime: Long = 0 //最后一次点击时间

    private var onItemChildClickListener: ((adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) -> Unit)? =
        null

    /**
     * 忽略间隔时间内的重复点击
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val nowTime = System.currentTimeMillis()
        // Only forwarded clicks reset lastClickTime: with the default 500, a click is accepted at
        // t, one at t+300 is dropped, and one at t+600 is accepted.
        if (nowTime - lastClickTime > timeInterval) {
            lastClickTime = nowTime
            // Clicks that arrive before the setter runs still update lastClickTime but reach
            // nothing.
            onItemChildClickListener?.invoke(adapter, view, position)
        }
    }

    fun setOnChildItemClickListener(onItemClickListener: (adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) -> Unit): OnItemChildClickListenerSingleClick {
        this.onItemChildClickListener = onItemClickListener
        return this
    }
}
