/*
 * Extensions that query a content Uri through the content resolver for its display name or
 * data-column path, and open the system chooser for any openable file.
 */
package com.galtator.google.lib_common.utils.ext

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.activity.result.ActivityResultLauncher
import app.AppContextHolder

/**
 * 从Uri中获取文件名称
 */
fun Uri.getFileName(): String? {
    var fileName: String? = null
    // use closes the cursor once the block ends; a null cursor, no row or no DISPLAY_NAME column
    // leaves the name null.
    AppContextHolder.getContext().contentResolver.query(this, null, null, null, null).use { cursor ->
        if (cursor != null && cursor.moveToFirst()) {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex != -1) {
                fileName = cursor.getString(nameIndex)
            }

        }
    }
    return fileName
}

/**
真实路径
 */
fun Uri.getPathByUri(): String? {
    // Starts from the Uri's own path, which is returned when the query finds no row or no data
    // column.
    var path: String? = this.path
    AppContextHolder.getContext().contentResolver.query(this, null, null, null, null).use { cursor ->
        if (cursor != null && cursor.moveToFirst()) {
            val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            if (index != -1) {
                path = cursor.getString(index)

            }
        }
    }
    return path
}

fun ActivityResultLauncher<Intent>.startSystemFilePicker() {
    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
        type = "*/*"  // 允许所有文件类型（如 "image/*" 限制图片）
        addCategory(Intent.CATEGORY_OPENABLE)  // 只返回可打开的文件
    }
    // The chooser lets the user pick the app, and the result arrives through this launcher's
    // registered callback.
    this.launch(Intent.createChooser(intent, "选择文件"))
}
