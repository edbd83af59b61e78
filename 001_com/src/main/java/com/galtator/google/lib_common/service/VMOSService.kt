/*
 * Runs a foreground service that does no work of its own. The companion starts it at most once
 * while it is not already running and stops it with the same cached intent. On creation it posts a
 * notification with id 1000, and START_STICKY asks the system to recreate it after it is killed.
 */
package com.galtator.google.lib_common.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ServiceUtils
import com.galtator.google.lib_common.utils.NotificationUtil

import app.AppContextHolder

class VMOSService : Service() {

    companion object {
        private var intent:Intent?=null
        fun start(context: Context) {
            if (ServiceUtils.isServiceRunning(VMOSService::class.java)) return
            if (intent == null)
                intent = Intent(context, VMOSService::class.java)
            // From Android 8 a service started this way must call startForeground soon after,
            // which onCreate does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }

        }

        /**
         * Does nothing if start was never called in this process.
         */
        fun stop() {
            if (intent != null)
            AppContextHolder.getAppContext().stopService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        LogUtils.d("onCreate: 服务创建")
        startForeground(1000, NotificationUtil.createNotification(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroy: 服务关闭")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtils.d("onStartCommand")
        return START_STICKY
    }

}
