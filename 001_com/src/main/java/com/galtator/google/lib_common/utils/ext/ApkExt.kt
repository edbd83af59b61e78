/*
 * Builds the list of installed non-system apps on the Default dispatcher, leaving out this app
 * itself. For each app it loads the label and icon and reads the APK file's length from disk.
 */
package com.galtator.google.lib_common.utils.ext

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @description ApkExt
 *
 */
suspend fun Context.getAPKList(): List<ApkBean> = withContext(Dispatchers.Default) {
    val packageManager = this@getAPKList.packageManager
    val apkList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)
    val arrayList = ArrayList<ApkBean>()
    for (packageInfo in apkList) {
        // Packages without application info are skipped here, which the later !! calls rely on.
        // The self-filter below matches the Context's own package name as a substring of this
        // path.
        val sourceDir = packageInfo.applicationInfo?.publicSourceDir ?: continue
        /** 筛选非系统应用*/
        if ((packageInfo.applicationInfo!!.flags and ApplicationInfo.FLAG_SYSTEM) > 0) continue
        /** 过滤掉自己的apk*/
        if (sourceDir.contains(packageName)) continue
        // A missing APK file gives a size of 0 instead of throwing.
        val size = File(sourceDir).let {
            if (!it.exists()) {
                0L
            } else {
                it.length()
            }
        }
        arrayList.add(
            ApkBean(
                packageInfo.applicationInfo!!.loadLabel(packageManager).toString(),
                packageInfo.packageName,
                sourceDir,
                packageInfo.applicationInfo!!.loadIcon(packageManager),
                size,
                packageInfo.versionName
            )
        )
    }
    return@withContext arrayList
}
