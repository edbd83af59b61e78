/*
 * Input filter that caps text length, cuts an insertion down to fit and reports the remaining room
 * to an optional callback.
 */
package com.galtator.google.lib_common.utils.ext

import android.text.InputFilter
import android.text.Spanned

class MaxLengthFilter(
    /**
     * The max length allowed to input
     */
    private val mMax: Int = Int.MAX_VALUE,
    //剩余的可输入长度
    val callback: ((Int) -> Unit)? = null,
) : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // This is the room left once the replaced range is removed: max 10 and text 8, replacing
        // 2, gives 10 - (8 - 2) = 4.
        val surplusLen = mMax - (dest.length - (dend - dstart))
        if (surplusLen <= 0) {
            //剩余可输入长度 等于0 或小于0
            callback?.invoke(surplusLen)
            return ""
        }

        if (surplusLen >= (end - start)) {
            callback?.invoke(surplusLen)
            return null //允许原字符通过
        }

        // keep is the exclusive end of the accepted prefix, and the callback is not called on this
        // truncating path.
        var keep = surplusLen + start
        //阻止输入半个emoji表情符
        if (Character.isHighSurrogate(source[keep - 1])) {
            --keep
            if (keep == start) {
                return ""
            }
        }

        return source.subSequence(start, keep)
    }

}
