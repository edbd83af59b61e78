/*
 * Holds one installed app's label, package name, APK path, icon, byte size and version.
 */
package com.galtator.google.lib_common.utils.ext

import android.graphics.drawable.Drawable

data class ApkBean(
    val name: String?,
    val apkPackageName: String?,
    val path: String?,
    val icon: Drawable?,
    val size: Long,
    val versionName: String?
)
