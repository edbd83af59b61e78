/*
 * Stateless file helpers: recursive directory creation, deletion, size totals and listing, bitmap
 * decoding from a path, size formatting, name splitting, and Java serialization into the app's
 * private files directory. The recursive helpers call themselves once per child, and getFileSizes
 * uses getFileSize for each file it finds. loadSerializeFile checks existFile first and reads back
 * what serializeFile wrote under the same name. Many I/O methods catch exceptions and return a
 * fallback such as null, 0, an empty string or the input path.
 */
package com.galtator.google.lib_common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale

object FileUtil {
    private val TAG = FileUtil::class.java.simpleName

    /**
     * Decodes with the purgeable and input-shareable options and turns any decoding exception into
     * null. The caller closes the stream.
     */
    private fun decodeInputStream(inputStream: InputStream): Bitmap? {
        var bitmap: Bitmap?
        val options = BitmapFactory.Options()
        options.inPurgeable = true
        options.inInputShareable = true
        try {
            bitmap = BitmapFactory.decodeStream(inputStream, null, options)
        } catch (e: Exception) {
            bitmap = null
        }

        return bitmap
    }

    @JvmStatic
    fun deleteFoder(file: File): Boolean {
        if (file.exists()) {
            if (file.isFile) {
                return file.delete()
            } else if (file.isDirectory) {
                val files = file.listFiles()
                if (null != files) {
                    for (f in files) {
                        deleteFoder(f)
                    }
                }
            }
            if (!file.delete()) {
                return false
            }
        }
        return true
    }

    /**
     * Matches names in the app's private files directory case-insensitively, so "Data.bin" finds a
     * stored "data.bin".
     */
    private fun existFile(context: Context, str: String): Boolean {
        val fileList = context.fileList()

        for (str2 in fileList) {
            if (str.lowercase(Locale.getDefault()) == str2.lowercase(Locale.getDefault())) {
                return true
            }
        }
        return false
    }

    /**
     * Creates missing ancestors by recursion before making the last directory. Example: for
     * "/a/b/c" with only "/a" present, the recursive call makes b, then c is made and "/a/b/c" is
     * returned as passed in. The absolute path is returned only when the parent already existed.
     */
    fun createDir(dirPath: String): String {
        try {
            val dir = File(dirPath)
            if (dir.parentFile != null && dir.parentFile!!.exists()) {
                dir.mkdir()
                return dir.absolutePath
            } else {
                dir.parentFile?.let { createDir(it.absolutePath) }
                dir.mkdir()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dirPath
    }

    /**
     * Returns the absolute path only when the parent already existed. When parents had to be
     * created through createDir, or an exception occurs, it returns an empty string.
     */
    fun createFile(file: File): String {
        try {
            if (file.parentFile != null && file.parentFile!!.exists()) {
                file.createNewFile()
                return file.absolutePath
            } else {
                file.parentFile?.let { createDir(it.absolutePath) }
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * 创建文件夹
     */
    fun createFileDir(context: Context, dir: String): String {
        // The folder sits under the app-specific external "avcut/images" directory. An existing
        // entry is deleted before mkdirs runs.
        val file = File(context.getExternalFilesDir("avcut/images"), dir)
        if (!file.exists()) {
            file.mkdirs()
        } else {
            file.delete()
            file.mkdirs()
        }
        val path = file.absolutePath
        return path
    }

    /**
     * 通过路径加载图片
     */
    fun decodeFile(filename: String?): Bitmap? {
        var inputStream: FileInputStream? = null
        var bitmap: Bitmap? = null
        try {
            // A null filename throws here and is caught below, so it yields null like any
            // unreadable file.
            inputStream = FileInputStream(filename!!)
            bitmap = decodeInputStream(inputStream)
        } catch (e: Exception) {
            bitmap = null
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
            }

        }

        return bitmap
    }

    fun getFileName(name: String): String {
        if (TextUtils.isEmpty(name)) {
            return ""
        }
        // Keeps the text before the first dot: "a.b.png" gives "a", and ".png" gives an empty
        // string.
        val pic = name.split(".").toTypedArray()
        if (pic.size > 0) {
            return pic[0]
        }
        return ""
    }

    /**
     * 获取文件大小
     *
     * @param file File实例
     * @return long 返回文件的大小值
     */
    fun getFileSize(file: File): Long {
        // Both a missing file and a failure to open it report 0 bytes.
        if (!file.exists()) {
            return 0
        }
        var fis: FileInputStream? = null
        val count: Long
        try {
            fis = FileInputStream(file)
            count = file.length()
        } catch (e: IOException) {
            e.printStackTrace()
            return 0
        } finally {
            try {
                if (fis != null) {
                    fis.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        return count
    }

    /**
     * 获取指定文件夹的大小
     */
    fun getFileSizes(f: File): Long {
        // Sums file sizes recursively. A plain file or an unlistable directory gives 0, because
        // listFiles returns null for them.
        var size: Long = 0
        val flist = f.listFiles()
        if (flist != null) {
            for (child in flist) {
                size += if (child.isDirectory) {
                    getFileSizes(child)
                } else {
                    getFileSize(child)
                }
            }
        }
        return size
    }

    fun getSDCardPath(): String {
        var sdDir: File? = null
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory()
        }
        return sdDir?.toString() ?: ""
    }

    fun getSizeStr(fileSize: Long): String {
        val fileSizeString = StringBuffer()
        // Thresholds use powers of 1024 and two forced decimals: 1536 gives "1.50KB", 500 gives
        // "500B", and zero or negative sizes give "0B".
        val df = DecimalFormat("###.00")
        if (fileSize >= 1024 * 1024 * 1024) {
            fileSizeString.append(df.format(fileSize.toDouble() / (1024 * 1024 * 1024)))
                .append("GB")
        } else if (fileSize >= 1024 * 1024) {
            fileSizeString.append(df.format(fileSize.toDouble() / (1024 * 1024))).append("MB")
        } else if (fileSize >= 1024) {
            fileSizeString.append(df.format(fileSize.toDouble() / (1024))).append("KB")
        } else if (fileSize < 1024) {
            if (fileSize <= 0) {
                fileSizeString.append("0B")
            } else {
                fileSizeString.append(fileSize.toInt()).append("B")
            }
        }
        return fileSizeString.toString()
    }

    fun getSuffixName(name: String): String {
        if (TextUtils.isEmpty(name)) {
            return ""
        }
        // The suffix keeps its dot: "a.b.png" gives ".png", and a name with no dot gives an empty
        // string.
        var idx = name.lastIndexOf('.')
        if (idx < 0 || idx >= name.length) {
            return ""
        }
        return name.substring(idx)
    }

    /**
     * Appends absolute paths of non-directory entries, depth-first, into the caller's list. A
     * directory whose listing fails is skipped, and a non-directory start path is added as it is.
     */
    fun listAllFiles(file: File, pathList: ArrayList<String>) {
        if (file.isDirectory) {
            val files = file.listFiles() ?: return

            for (f in files) {
                listAllFiles(f, pathList)
            }
        } else {
            pathList.add(file.absolutePath)
        }
    }

    fun loadSerializeFile(context: Context, fileName: String): Any? {
        var fileInputStream: FileInputStream? = null
        var objectInputStream: ObjectInputStream? = null
        try {
            // A name that is not in the private file list returns null without being opened.
            if (!existFile(context, fileName)) {
                return null
            }
            fileInputStream = context.openFileInput(fileName)
            objectInputStream = ObjectInputStream(fileInputStream)
            val readObject = objectInputStream.readObject()
            return readObject
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e2: StreamCorruptedException) {
            e2.printStackTrace()
        } catch (e3: IOException) {
            e3.printStackTrace()
        } catch (e4: ClassNotFoundException) {
            e4.printStackTrace()
        } finally {
            try {
                objectInputStream?.close()
                fileInputStream?.close()
            } catch (e5: IOException) {
                e5.printStackTrace()
            }
        }
        return null
    }

    fun serializeFile(context: Context, obj: Any?, str: String?) {
        var fileOutputStream: FileOutputStream? = null
        var objectOutputStream: ObjectOutputStream? = null
        try {
            // MODE_PRIVATE replaces any earlier file of this name. A null name throws a
            // NullPointerException that is not caught here.
            fileOutputStream = context.openFileOutput(str!!, Context.MODE_PRIVATE)
            objectOutputStream = ObjectOutputStream(fileOutputStream)
            objectOutputStream.writeObject(obj)
            objectOutputStream.close()
            fileOutputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e2: IOException) {
            e2.printStackTrace()
        } finally {
            try {
                objectOutputStream?.close()
                fileOutputStream?.close()
            } catch (e3: IOException) {
                e3.printStackTrace()
            }
        }
    }
}
