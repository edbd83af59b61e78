/*
 * One file_import_export row, tied to a VM by vmId; FileImportExportDao lists these rows by time.
 */
package com.galtator.google.lib_common.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 makes Room assign a key on insert; vmId defaults to -1, type to 6, and status and
 * time to 0.
 */
@Entity(tableName = "file_import_export")
data class FileImportExportEntity(
    @PrimaryKey(autoGenerate = true)var id: Long = 0,
    @ColumnInfo(name = "vmId") var vmId: Int = -1,
    @ColumnInfo(name = "path") var path: String? = null,
    @ColumnInfo(name = "name") var name: String? = null,
    @ColumnInfo(name = "apkPackageName") var apkPackageName: String? = null,
    @ColumnInfo(name = "versionName") var versionName: String? = null,
    @ColumnInfo(name = "type") var type: Int = 6,
    @ColumnInfo(name = "status") var status: Int = 0,
    @ColumnInfo(name = "time") var time: Long = 0,
)
