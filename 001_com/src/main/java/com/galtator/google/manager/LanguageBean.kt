/*
 * Language option holding display values plus mutable selection and click state.
 */
package com.galtator.google.manager

data class LanguageBean(
    val language: String, val value: String, val chinese: String,
    var select: Boolean = false, var clickCount: Int = 0
)
