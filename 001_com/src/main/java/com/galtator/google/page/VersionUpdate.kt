/*
 * Pairs an update's content text with a language.
 */
package com.galtator.google.page

data class VersionUpdate(
    val language: String,
    val updateContent: String,
)
