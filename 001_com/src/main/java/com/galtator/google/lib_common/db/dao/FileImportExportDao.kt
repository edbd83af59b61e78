/*
 * Room access to the file_import_export table, with every read and delete limited to one vmId.
 * Both inserts replace a row whose id already exists; an entity with id 0 gets a newly generated
 * key.
 */
package com.galtator.google.lib_common.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galtator.google.lib_common.db.entity.FileImportExportEntity

@Dao
interface FileImportExportDao {
    /**
     * Rows come back newest first, ordered by time descending.
     */
    @Query("select * from file_import_export where vmId=:vmId order by time desc")
    suspend fun queryAll(vmId: Int): List<FileImportExportEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: FileImportExportEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entities: List<FileImportExportEntity>)

    /**
     * Returns the name itself if a matching row exists, otherwise null; a null name matches no
     * row, since SQL equality with NULL is never true.
     */
    @Query("select name from file_import_export where vmId=:vmId and name=:name")
    suspend fun queryByName(vmId: Int, name: String?): String?

    @Query("delete from file_import_export where vmId=:vmId and name=:name")
    suspend fun deleteByName(vmId: Int, name: String?): Int

    /**
     * Returns how many rows were removed, 0 when the VM has none.
     */
    @Query("delete from file_import_export where vmId=:vmId")
    suspend fun deleteAllByVmId(vmId: Int): Int
}
