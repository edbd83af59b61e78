package com.galtator.google.lib_common.utils.ext

import app.util.HashUtil
import com.blankj.utilcode.util.TimeUtils

/**
 * 从文件名中获取扩展名
 */
fun String.getNameWitExtension(): String? {
    // Takes the text after the last dot, so "a.tar.gz" gives ".gz". No dot, or a trailing dot,
    // gives null.
    val name = substringAfterLast(".", "")
    return if (name.isNotEmpty()) ".$name" else null
}

/**
 * MD5 of the text as 32 lower-case hex digits (how passwords are sent to the server).
 */
fun String.encryptMD5(): String = HashUtil.md5(this)

/**
 * A time in milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
 */
fun dateFormat(time: Long): String = TimeUtils.millis2String(time)
