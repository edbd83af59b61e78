/*
 * Classifies a chosen day against today by comparing year, month and day fields, and shows a toast
 * when the day is past or too far ahead. isOverDateLimit returns -1 for a past day, 0 for one in
 * range and 1 for one beyond it. The range runs through the same day number of the next month, not
 * an exact count of 30 days.
 */
package com.galtator.google.lib_common.utils

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

import java.util.Calendar

object DateUtils {
    var TAG = DateUtils::class.java.simpleName

    fun isOverDateLimit(
        date1Year: Int, date1Month: Int,
        date1Day: Int
    ): Int {
        // 1 表示超出30天,0 表示没超出,-1 表示日期已经在当前日期之前
        LogUtils.e(TAG, "$date1Year,$date1Month,$date1Day")
        val calendar = Calendar.getInstance()
        val currentYear = calendar[Calendar.YEAR]
        // Calendar months are zero-based, so one is added, and the comparisons assume callers pass
        // months as 1 to 12.
        val currentMonth = calendar[Calendar.MONTH] + 1
        val currentDay = calendar[Calendar.DAY_OF_MONTH]
        LogUtils.e(TAG, "$currentYear,$currentMonth,$currentDay")
        if (date1Year < currentYear) {
            return -1
        } else if (date1Year == currentYear) {
            if (date1Month < currentMonth) {
                return -1
            } else if (date1Month == currentMonth) {
                if (date1Day < currentDay) {
                    return -1
                } else {
                    return 0
                }
            } else if (date1Month - currentMonth >= 2) {
                return 1
            } else if (date1Month - currentMonth == 1) {
                // E.g. if today is the 15th, the 15th of next month gives 0 and the 16th gives 1.
                return if (date1Day > currentDay) {
                    1
                } else {
                    0
                }
            }
        } else if (date1Year > currentYear) {
            // Any later year returns 1, except January after a December, which uses the next-month rule.
            if (date1Year - currentYear == 1 && currentMonth == 12 && date1Month == 1) {
                return if (date1Day > currentDay) 1 else 0
            }
            return 1
        }
        return 0
    }

    fun judgeDateIsOverLimit(
        date1Year: Int,
        date1Month: Int,
        date1Day: Int
    ) {
        //  -1表示日期已在當前日期之前，1表示選擇的日期超過30天
        when (isOverDateLimit(date1Year, date1Month, date1Day)) {
            -1 -> {
                ToastUtils.showShort("選擇的日期已過期")
                return
            }
            1 -> {
                ToastUtils.showShort("選擇的日期不能超過30天")
            }
        }
    }
}
