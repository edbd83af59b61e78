/*
 * Room access to the rom_list table, where rows are found by the key column, quoted with backticks
 * because KEY is an SQL keyword.
 */
package com.galtator.google.lib_common.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galtator.google.lib_common.db.entity.RomListEntity

@Dao
interface RomListDao {
    /**
     * A row whose key already exists is replaced whole, not merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entities: List<RomListEntity>)

    @Query("SELECT * FROM rom_list")
    suspend fun queryAll(): List<RomListEntity>

    /**
     * Returns null if no row has this key.
     */
    @Query("SELECT * FROM rom_list where `key`=:key")
    suspend fun queryEntity(key: String): RomListEntity?

    @Query("update rom_list set status=:status where `key`=:key")
    suspend fun update(key: String, status: Int)

    /**
     * Both updates change only the matching row and do nothing if the key is absent.
     */
    @Query("update rom_list set status=:status, updateVersion=:updateVersion where `key`=:key")
    suspend fun update(key: String, status: Int, updateVersion: String?)
}
