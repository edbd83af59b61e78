/*
 * A Room database holding the ROM list and file import/export tables at schema version 2. The
 * single instance is created lazily from the application context held by AppContextHolder. Callers
 * reach the tables through the two abstract DAO properties that Room implements. Only the 1-to-2
 * migration is registered.
 */
package com.galtator.google.lib_common.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galtator.google.lib_common.db.dao.FileImportExportDao
import com.galtator.google.lib_common.db.dao.RomListDao
import com.galtator.google.lib_common.db.entity.FileImportExportEntity
import com.galtator.google.lib_common.db.entity.RomListEntity
import app.AppContextHolder

@Database(entities = [RomListEntity::class,FileImportExportEntity::class], version = 2, exportSchema = false)
abstract class VmosDatabase : RoomDatabase() {

    companion object {

        /**
         * Renaming this opens a different file and leaves the existing data behind.
         */
        private const val DB_NAME = "vmosGoogle.db"

        private fun create(context: Context): VmosDatabase {
            return Room.databaseBuilder(context, VmosDatabase::class.java, DB_NAME)
                //允许在主线程执行数据库操作
                .allowMainThreadQueries()
                .addMigrations(MIGRATION_1_2)
                .build()
        }

        /**
         * Built on first access under a lock, so every caller shares one database object.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            create(AppContextHolder.instance())
        }
        /**
         * Brings a version 1 file up to version 2 by adding three nullable text columns to
         * rom_list and creating file_import_export. The column types and nullability must match
         * FileImportExportEntity, or Room's schema check fails when the database opens.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE rom_list ADD COLUMN updateVersion TEXT")
                db.execSQL("ALTER TABLE rom_list ADD COLUMN updatedTime TEXT")
                db.execSQL("ALTER TABLE rom_list ADD COLUMN createdTime TEXT")
                //对应实体类@Entity name 字段进行生成
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `file_import_export` (" +
                            "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`vmId` INTEGER NOT NULL, " +
                            "`path` TEXT, " +
                            "`name` TEXT, " +
                            "`apkPackageName` TEXT, " +
                            "`versionName` TEXT, " +
                            "`type` INTEGER NOT NULL, " +
                            "`status` INTEGER NOT NULL, " +
                            "`time` INTEGER NOT NULL)"
                )
            }
        }
    }

    abstract val romListDao: RomListDao
    abstract val fileImportExportDao: FileImportExportDao

}
