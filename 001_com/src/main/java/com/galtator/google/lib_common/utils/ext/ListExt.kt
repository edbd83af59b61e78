/*
 * Case-insensitive substring filter that drops items whose selector gives null.
 */
package com.galtator.google.lib_common.utils.ext

import kotlin.text.contains

fun <T> List<T>.fuzzySearch(keyword: CharSequence, selector: (T) -> String?): List<T> {
    return filter { selector(it)?.contains(keyword, ignoreCase = true) == true }
}
