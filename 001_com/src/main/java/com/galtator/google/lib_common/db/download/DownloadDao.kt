/*
 * Room access to the download table, which holds one row per URL.
 */
package com.galtator.google.lib_common.db.download

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DownloadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: DownloadEntity)

    /**
     * The return type is a non-null Long, so a URL with no row gives 0 rather than null.
     */
    @Query("select contentLength from download where url=:url")
    suspend fun queryContentLength(url: String): Long

}
