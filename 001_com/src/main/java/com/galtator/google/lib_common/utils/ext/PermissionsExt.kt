/*
 * Permission helpers built on XXPermissions. Each one requests permissions and runs onGranted only
 * when all of them are granted. When the user chose not to be asked again, each opens the
 * permission settings screen instead.
 */
package com.galtator.google.lib_common.utils.ext

import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions

/**
 * 检测存储权限，获取所有文件权限
 */
fun Context.checkStoragePermissions(onGranted: () -> Unit) {
    XXPermissions.with(this)
        .permission(Permission.MANAGE_EXTERNAL_STORAGE)
        .request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                // A partial grant returns silently, so onGranted runs only when every requested
                // permission was granted.
                if (!allGranted) {
                    return
                }
                onGranted()
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                // A plain denial does nothing here; only a permanent one sends the user to
                // settings.
                if (doNotAskAgain) {
                    XXPermissions.startPermissionActivity(this@checkStoragePermissions, permissions)
                }
            }
        })
}


fun Context.requestXXPermissions(
    permissions: Array<String?>,
    onGranted: () -> Unit,
    onDenied: (() -> Unit)? = null,
) {
    XXPermissions.with(this)
        .permission(permissions)
        .request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                if (!allGranted) {
                    return
                }
                onGranted()
            }

            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                // Unlike the storage check, a plain denial reaches onDenied, while a permanent one
                // goes to settings without calling it.
                if (doNotAskAgain) {
                    XXPermissions.startPermissionActivity(this@requestXXPermissions, permissions)
                } else {
                    onDenied?.invoke()

                }
            }
        })
}
