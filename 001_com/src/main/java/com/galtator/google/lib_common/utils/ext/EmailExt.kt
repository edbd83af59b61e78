/*
 * Email check that also rejects addresses ending in ".c", ignoring case.
 */
package com.galtator.google.lib_common.utils.ext

import com.blankj.utilcode.util.RegexUtils

fun CharSequence.isEmail(): Boolean {
    return RegexUtils.isEmail(this) && !this.endsWith(".c", true)
}
