/*
 * Input filter that drops a typed single space and lets every other insertion through unchanged.
 */
package com.galtator.google.lib_common.utils.ext

import android.text.InputFilter
import android.text.Spanned

class EditTextBlankInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Only a source equal to exactly one space matches, so pasting "a b" passes whole.
        return if (source == " ") {
            ""
        } else {
            null
        }
    }
}
