/*
 * Item click listener that ignores repeat clicks inside timeInterval ms of the last accepted one,
 * then hands accepted clicks to the lambda set through the chained setter.
 */
package com.galtator.google.lib_common.utils.ext

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 控件单击事件封装
 */
class OnItemClickListenerSingleClick(private var timeInterval: Long = 500L) :
    OnItemClickListener {
    private var lastClickTime: Long = 0 //最后一次点击时间

    private var onItemClickListener: ((adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) -> Unit)? =
        null

    /**
     * 忽略间隔时间内的重复点击
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val nowTime = System.currentTimeMillis()
        // Dropped clicks don't extend the window: with 500 ms, taps at t, t+300 and t+600 give two
        // calls, at t and at t+600.
        if (nowTime - lastClickTime > timeInterval) {
            lastClickTime = nowTime
            // Without a lambda the click is used up silently, yet it still starts a new window.
            onItemClickListener?.invoke(adapter, view, position)
        }
    }

    fun setOnItemClickListener(onItemClickListener: (adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) -> Unit): OnItemClickListenerSingleClick {
        this.onItemClickListener = onItemClickListener
        return this
    }
}
