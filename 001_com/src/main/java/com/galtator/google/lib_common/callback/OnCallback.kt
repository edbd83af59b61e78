package com.galtator.google.lib_common.callback

/**
 * Result callback: onSuccess carries a non-null data object, onFail a message.
 */
interface OnCallback {
    /**
     * 成功回调
     * @param data 返回数据对象
     */
    fun onSuccess(data: Any)

    /**
     * 失败回调
     * @param msg 返回失败提示语
     */
    fun onFail(msg: String)
}
