/*
 * Converts between local date-time strings and epoch milliseconds in the system time zone, and
 * formats a second count as minutes and seconds. Parsing expects the yyyy-MM-dd'T'HH:mm:ss
 * pattern. dateTransform2 chains that parse into the shorter month/day display.
 */
package com.galtator.google.lib_common.utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

object DataTimeUtil {
    private val TAG: String = DataTimeUtil::class.java.simpleName
    private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
    private val formatter2: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd HH:mm")
    private val offset = ZoneId.systemDefault().rules.getOffset(Instant.now())
    /**
     * Formats seconds as mm:ss, e.g. 125 gives 02:05 and 7 gives 00:07; minutes are not capped, so
     * 6000 gives 100:00.
     */
    fun calculateTime(time: Int): String {
        var result = ""
        if (time >= 60) {
            val min = time / 60
            val minS = time % 60
            var minStr: String = if (min < 10) "0$min" else min.toString() + ""
            var minsStr: String = if (minS < 10) ":0$minS" else ":$minS"
            result = minStr + minsStr
        } else {
            result = "00:${if (time < 10) "0" + time else time}"
        }
        return result
    }

    fun date2TimeStamp(date: String): Long {
        var date = date
        val len = date.length
        // Longer input is cut to its first 19 characters, which drops trailing fractions or zone
        // suffixes so the fixed pattern can parse it.
        if (len > 19) {
            date = date.subSequence(0, 19).toString()
        }
        val dateTime = LocalDateTime.parse(date, formatter)
            .atZone(ZoneId.systemDefault())
            .toInstant()
            .toEpochMilli()
        return dateTime
    }

    fun dateTransform2(date: String): String {
        val time: Long
        try {
            time = date2TimeStamp(date)
        } catch (e: Exception) {
            // Any parse failure yields an empty string instead of an exception.
            return ""
        }
        val t = timeStamp2Date2(time)
        return t
    }

    fun timeStamp2Date(seconds: Long): String {
        var seconds = seconds
        // Input is milliseconds and is truncated to whole seconds, then formatted with the offset
        // in force at that instant.
        seconds /= 1000
        val d1: String = LocalDateTime.ofEpochSecond(seconds, 0, ZoneId.systemDefault().rules.getOffset(Instant.ofEpochSecond(seconds))).format(formatter)
        return d1
    }

    fun timeStamp2Date2(seconds: Long): String {
        var seconds = seconds
        seconds /= 1000
        val d1: String = LocalDateTime.ofEpochSecond(seconds, 0, ZoneId.systemDefault().rules.getOffset(Instant.ofEpochSecond(seconds))).format(formatter2)
        return d1
    }
}
