/*
 * Keeps all four version fields, including mandatoryUpdate and versionCode, as nullable strings
 * that default to null.
 */
package com.galtator.google.bean

data class VersionUpdateResult(
    val mandatoryUpdate:String? = null,
    val versionContent:String? = null,
    val versionCode:String? = null,
    val versionName:String? = null
)
