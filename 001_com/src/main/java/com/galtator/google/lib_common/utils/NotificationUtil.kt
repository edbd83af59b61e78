package com.galtator.google.lib_common.utils

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.galtator.google.common_design.R
import com.galtator.google.common_i18n.R as I18nR

object NotificationUtil {
    private const val CHANNEL_ID = "vmos_service"

    /**
     * The notification a foreground service shows while it runs: a quiet, ongoing one that opens
     * the app when tapped.
     */
    fun createNotification(service: Service): Notification {
        val text = service.getString(I18nR.string.foreground_service_notification)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            service.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, text, NotificationManager.IMPORTANCE_LOW)
            )
        }
        val launch = service.packageManager.getLaunchIntentForPackage(service.packageName)
        return NotificationCompat.Builder(service, CHANNEL_ID)
            .setSmallIcon(R.mipmap.app_icon_app)
            .setContentText(text)
            .setOngoing(true)
            .setContentIntent(launch?.let {
                PendingIntent.getActivity(service, 0, it, PendingIntent.FLAG_IMMUTABLE)
            })
            .build()
    }

    /**
     * Opens the system page of this app's notification settings.
     */
    fun startNotifyPage(context: Context) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
