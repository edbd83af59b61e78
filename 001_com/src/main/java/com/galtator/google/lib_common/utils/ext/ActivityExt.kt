package com.galtator.google.lib_common.utils.ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Whether the activity is shown in split screen or another multi-window mode.
 */
fun Activity.isMultiWindowMode(): Boolean = isInMultiWindowMode

@JvmName("isMultiWindowModeOf")
fun isMultiWindowMode(activity: Activity): Boolean = activity.isMultiWindowMode()

/**
 * Opens this app's page in the Google Play app, or in a browser when Play is not installed.
 */
fun openGooglePlay(activity: Activity) {
    val id = activity.packageName
    try {
        activity.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")).setPackage("com.android.vending")
        )
    } catch (e: ActivityNotFoundException) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
    }
}
