/*
 * Gives the whole process one shared Room database file, RomDownload.db, which holds only the
 * download table and exposes its DAO.
 */
package com.galtator.google.lib_common.db.download

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.AppContextHolder

/**
 * No migrations are given, so any change to DownloadEntity's columns needs a higher version and a
 * migration.
 */
@Database(entities = [DownloadEntity::class], version = 1, exportSchema = false)
abstract class DownloadDatabase : RoomDatabase() {
    companion object {
        private const val DB_NAME = "RomDownload.db"

        /**
         * Built once, on first access and under a lock, so concurrent callers get the same
         * instance.
         */
        val instance: DownloadDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            create(AppContextHolder.instance())
        }

        private fun create(context: Context): DownloadDatabase {
            val databaseBuilder = Room.databaseBuilder(
                context,
                DownloadDatabase::class.java,
                DB_NAME
            )
            // Without this, Room throws whenever a query runs on the main thread.
            return databaseBuilder
                .allowMainThreadQueries()
                .build()
        }
    }

    abstract val downloadDao: DownloadDao
}
