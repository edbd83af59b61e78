/*
 * Maps one row of the Room table "rom_list", keyed by the non-null string column "key". Nullable
 * text columns default to null and numeric columns default to zero. The three @Ignore fields
 * (progress, speed, newVersion) are kept only in memory and never written to or read from the
 * table.
 */
package com.galtator.google.lib_common.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Room can build rows with it and fill the stored columns through the var setters.
 */
@Entity(tableName = "rom_list")
data class RomListEntity(
    @PrimaryKey
    @ColumnInfo(name = "key")
    var key: String = "",

    @ColumnInfo(name = "name")
    var name: String? = null,

    @ColumnInfo(name = "icon")
    var icon: String? = null,

    @ColumnInfo(name = "romSize")
    var romSize: String? = null,

    @ColumnInfo(name = "tag")
    var tag: String? = null,

    @ColumnInfo(name = "supportAbis")
    var supportAbis: String? = null,

    @ColumnInfo(name = "versionCode")
    var versionCode: Int = 0,

    @ColumnInfo(name = "versionName")
    var versionName: String? = null,

    @ColumnInfo(name = "size")
    var size: Long = 0,

    @ColumnInfo(name = "minEngineVersion")
    var minEngineVersion: Int = 0,

    @ColumnInfo(name = "androidVersion")
    var androidVersion: String? = null,

    @ColumnInfo(name = "uri")
    var uri: String? = null,

    @ColumnInfo(name = "updateVersion")
    var updateVersion: String? = null,

    @ColumnInfo(name = "updatedTime")
    var updatedTime: String? = null,

    @ColumnInfo(name = "createdTime")
    var createdTime: String? = null,

    @ColumnInfo(name = "status")
    var status: Int = 0,

    // 以下字段不存入数据库
    @Ignore var progress: Int = 0,
    @Ignore var speed: String = "",
    @Ignore var newVersion: Boolean = false  // 是否有新版本
)
