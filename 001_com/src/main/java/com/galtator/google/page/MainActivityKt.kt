/*
 * Shows an Open/Cancel dialog only while the app's notifications are disabled and returns it; when
 * they are enabled it shows nothing and returns null. Both buttons dismiss the dialog and run the
 * optional callback, and Open then goes to the notification settings page through
 * NotificationUtil.
 */
@file:JvmName("MainActivityKt")

package com.galtator.google.page

import android.app.AlertDialog
import android.content.Context
import android.text.Spanned
import androidx.annotation.StringRes
import com.blankj.utilcode.util.NotificationUtils
import com.galtator.google.common_i18n.R
import com.galtator.google.lib_common.utils.NotificationUtil

fun showNotificationDialog(
    context: Context,
    @StringRes hintRes: Int = -1,
    spanned: Spanned? = null,
    function: (() -> Unit)? = null
): AlertDialog? {
    //是否允许通知
    if (!NotificationUtils.areNotificationsEnabled()) {
        val builder = AlertDialog.Builder(context)
        // hintRes takes precedence over spanned; if neither is given, the dialog has buttons but
        // no message.
        if (hintRes != -1) {
            builder.setMessage(context.getString(hintRes))
        } else if (null != spanned) {
            builder.setMessage(spanned)
        }
        builder.setPositiveButton(context.getString(R.string.open)) { dialog, _ ->
            dialog.dismiss()
            // The callback runs before the settings page opens, so a caller's reference is cleared
            // even though the user leaves the app.
            function?.invoke()
            NotificationUtil.startNotifyPage(context)
        }
        builder.setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
            function?.invoke()
        }
        val alertDialog = builder.create()
        alertDialog?.show()
        return alertDialog
    }
    return null
}
