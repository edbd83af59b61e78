/*
 * Folder names used to build storage paths, plus a helper that strips the last extension.
 */
@file:JvmName("FileConfigKt")

package com.galtator.google.lib_common.file

const val UPDATE_APK_PATH = "apks"
const val ROM_PATH = "rom"
const val PLUGIN_PATH = "plugin"
const val VMS_DIR = "vms"

fun String?.getFileNameNoSuffix() =
    this?.substringBeforeLast(".", "")
