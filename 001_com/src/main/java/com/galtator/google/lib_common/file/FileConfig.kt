/*
 * Manages the app's storage folders and its caches. createDir must run first: it resolves apkDir,
 * romDir and pluginDir under the external files "vms" folder, and the lateinit properties throw if
 * read before that. The cache helpers walk the internal cache and, when storage is mounted, the
 * external cache, either summing sizes into a formatted string or deleting everything. saveImage
 * writes a bitmap as PNG into a given folder.
 */
package com.galtator.google.lib_common.file

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment

import com.blankj.utilcode.util.LogUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal

object FileConfig {

    private const val TAG = "FileConfig"

    /**
     * 更新apk下载目录
     */
    lateinit var apkDir: String
        private set

    /**
     * rom下载目录
     */
    lateinit var romDir: String
        private set

    /**
     * 插件下载目录
     */
    lateinit var pluginDir: String
        private set

    /**
     * Creates the folder if missing, then writes the bitmap as PNG; PNG is lossless, so the
     * quality value 20 has no effect. If the stream cannot be opened, the error is printed and the
     * File is still returned with nothing written.
     */
    fun saveImage(dir: String, fileName: String, bitmap: Bitmap): File {
        val destDir = File(dir)
        if (!destDir.exists()) {
            destDir.mkdirs()
        }
        val file = File("$dir/$fileName")
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        fos?.let { bitmap.compress(Bitmap.CompressFormat.PNG, 20, it) }
        try {
            fos?.flush()
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * Each resulting path has the form <external files dir>/vms/<subPath>, e.g. .../vms/rom for
     * romDir.
     */
    fun createDir(context: Context) {
        apkDir = createFileCacheDir(context, UPDATE_APK_PATH)
        romDir = createFileCacheDir(context, ROM_PATH)
        pluginDir = createFileCacheDir(context, PLUGIN_PATH)
    }

    private fun createFileCacheDir(context: Context, subPath: String): String {
        val appFilePath = context.getExternalFilesDir(VMS_DIR)
        val newDir = File(appFilePath, subPath)
        if (!newDir.exists()) {
            newDir.mkdirs()
        }
        val path = newDir.absolutePath
        LogUtils.d(TAG, "path=$path")
        return path
    }

    /**
     * Deletes the cache directories themselves along with their contents.
     */
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * 获取插件目录
     */
    fun getPluginDirectory(context: Context): File? {
        // Resolves the same folder that createDir stores in pluginDir, but getExternalFilesDir may
        // return null when shared storage is unavailable.
        return context.getExternalFilesDir("$VMS_DIR/$PLUGIN_PATH")
    }

    /**
     * 获取rom下载目录
     */
    fun getVmosDirectory(context: Context): File? {
        return context.getExternalFilesDir("$VMS_DIR/$ROM_PATH")
    }

    /* 获取目录文件大小 */
    @Throws(Exception::class)
    fun getFolderSize(file: File?): Long {
        // Recurses into subdirectories and adds up file lengths; any exception is caught and
        // printed, so the total gathered up to that point is returned.
        var size: Long = 0
        try {
            val fileList = file!!.listFiles()
            for (i in fileList.indices) {
                if (fileList[i].isDirectory) {
                    size += getFolderSize(fileList[i])
                } else {
                    size += fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size

    }

    /*获取总的缓存大小*/
    @Throws(Exception::class)
    fun getTotalCacheSize(context: Context): String {
        // Adds the external cache only when storage is mounted, then formats the byte total, e.g.
        // 1536 bytes gives "1.50KB".
        var cacheSize = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            cacheSize += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(cacheSize.toDouble())
    }


    /* 递归删除 */
    private fun deleteDir(dir: File?): Boolean {
        // Children are deleted depth-first so each directory is empty by the time its own delete
        // runs; the first failure returns false at once.
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            //递归删除目录中的子目录下
            for (i in children!!.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()// 目录此时为空，可以删除

    }

    /*把字节数格式化为带单位的大小文本*/
    private fun getFormatSize(size: Double): String {
        // Divides by 1024 per step and stops at the first unit below 1, rounding half up to two
        // decimals. For example, 1536.0 becomes 1.5 KB and gives "1.50KB", while 500.0 gives
        // "500.0Byte" unrounded.
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return size.toString() + "Byte"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result1 = java.math.BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = java.math.BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB"
        }


        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = java.math.BigDecimal(gigaByte)
            return (result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB")
        }
        val result4 = java.math.BigDecimal(teraBytes)
        return (result4.setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB")
    }
}
