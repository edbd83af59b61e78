/*
 * One row of the download table: the URL as primary key, the target file, the total length and the
 * current offset.
 */
package com.galtator.google.lib_common.db.download

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each URL has at most one row, and inserting again through DownloadDao replaces both offsets with
 * the new entity's values.
 */
@Entity(tableName = "download")
data class DownloadEntity(
    @PrimaryKey
    @ColumnInfo(name = "url")
    var url: String = "",

    @ColumnInfo(name = "fileName")
    var fileName: String? = null,

    @ColumnInfo(name = "filePath")
    var filePath: String? = null,

    @ColumnInfo(name = "contentLength")
    var contentLength: Long = 0,

    @ColumnInfo(name = "currentOffset")
    var currentOffset: Long = 0,
)
