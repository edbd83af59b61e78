/*
 * Builds folders under the app's external files directory in a sense subfolder and writes bitmaps
 * there as JPEG. Directory helpers create each child folder on demand from the mutable IMAGE_PATH,
 * VOICE_PATH and VIDEO_PATH names, so changing those affects later lookups. saveImage writes to a
 * caller-given path at low quality. saveImageToGallery writes a full-quality copy into the image
 * folder, then registers it with MediaStore and the media scanner. Most I/O errors are printed and
 * swallowed, so callers usually get a File or null rather than an exception.
 */
package com.galtator.lib.webview.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object WebFileUtil {
    private val TAG = " WebFileConfig"
    const val SENSE_DIR = "sense"
    var IMAGE_PATH = "images"
    var VOICE_PATH = "voices"
    var VIDEO_PATH = "videos"


    private fun createFileName(): String {
        // Names come from the millisecond clock, so two calls within the same millisecond produce
        // the same name.
        return "IMG_" + System.currentTimeMillis() + ".jpg"
    }

    private fun getFileCacheDir(context: Context, childPath: String): String {
        // Resolves to <external files>/sense/<childPath>. The result of mkdirs is not checked, so
        // the path is returned even if creation failed.
        val file = File(context.getExternalFilesDir(SENSE_DIR), childPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val path = file.absolutePath
        return path
    }

    private fun getPictureDir(context: Context): String {
        return getFileCacheDir(context, IMAGE_PATH)
    }

    private fun getPictureFile(context: Context): File {
        val file = File(getPictureDir(context), createFileName())
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file
    }

    /**
     * Creates an empty file when it is missing. A failed create is only printed, and the File is
     * still returned.
     */
    fun getFileByName(context: Context, fileName: String): File {
        val file = File(getPictureDir(context), fileName)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file
    }

    fun getVideoDir(context: Context): String {
        return getFileCacheDir(context, VIDEO_PATH)
    }

    fun getVoiceDir(context: Context): String {
        return getFileCacheDir(context, VOICE_PATH)
    }

    /**
     * 保存图片
     *
     * @param dir      路径
     * @param fileName 文件名
     * @param bitmap   图片
     */
    fun saveImage(dir: String, fileName: String, bitmap: Bitmap?): File {
        val dirFile = File(dir)
        if (!dirFile.exists()) {
            // mkdir creates only the last folder, so the parent of dir must already exist for the
            // write to succeed.
            dirFile.mkdir()
        }
        val fp = File("$dir/$fileName")
        var fos: FileOutputStream? = null
        try {
            // Opening the stream creates or truncates the file. If opening fails, nothing is
            // written and the path is still returned.
            fos = FileOutputStream(fp)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        if (fos != null && bitmap != null) {
            // Quality 20 of 100 keeps the file small at the cost of detail, and a null bitmap
            // leaves an empty file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fos)
        }
        try {
            if (fos != null) {
                fos.flush()
            }
            if (fos != null) {
                fos.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return fp
    }

    /**
     * 保存图片到相册
     */
    @Throws(IOException::class)
    fun saveImageToGallery(context: Context, bmp: Bitmap): Uri? {
        val fileDir = getPictureDir(context)
        // The same millisecond-based name also becomes the MediaStore title.
        val imgName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(fileDir, imgName)
        try {
            // use closes the stream even when compress throws.
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            // Retry with lower quality
            try {
                // Reopening the stream truncates whatever the first attempt wrote before retrying
                // at quality 75. An IOException here is not caught and leaves the method, as
                // @Throws declares.
                val fop = FileOutputStream(file)
                bmp.compress(Bitmap.CompressFormat.JPEG, 75, fop)
                fop.flush()
                fop.close()
            } catch (q: OutOfMemoryError) {
                System.gc()
                // A second out-of-memory error gives up with null before anything reaches
                // MediaStore.
                return null
            }
        }
        var uri: Uri?
        val path: String?
        try {
            // insertImage copies the file into the shared image collection and returns its content
            // URI as a string, or null when insertion fails.
            path = MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, imgName, null)
            uri = if (path != null) Uri.parse(path) else null
        } catch (e: FileNotFoundException) {
            uri = null
            e.printStackTrace()
        }
        // Also asks the media scanner to index the file at its own path, and this runs even when
        // insertion failed.
        MediaScannerConnection.scanFile(context, arrayOf(file.toString()), null, null)
        return uri
    }
}
