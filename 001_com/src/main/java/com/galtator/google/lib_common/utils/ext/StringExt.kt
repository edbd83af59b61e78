package com.galtator.google.lib_common.utils.ext

/**
 * 从文件名中获取扩展名
 */
fun String.getNameWitExtension(): String? {
    // Takes the text after the last dot, so "a.tar.gz" gives ".gz". No dot, or a trailing dot,
    // gives null.
    val name = substringAfterLast(".", "")
    return if (name.isNotEmpty()) ".$name" else null
}
