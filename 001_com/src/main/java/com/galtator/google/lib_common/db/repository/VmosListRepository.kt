/*
 * Wraps the Room DAO for ROM list rows and runs each call on the IO dispatcher. insert reads all
 * stored rows inside one transaction and carries each stored status onto the matching incoming
 * entity. When the incoming updateVersion is higher, the stored version is kept on the row,
 * newVersion is flagged, and the higher version goes into a shared, mutex-guarded map. The other
 * methods pass straight through to the DAO.
 */
package com.galtator.google.lib_common.db.repository

import androidx.room.withTransaction
import com.galtator.google.lib_common.db.VmosDatabase
import com.galtator.google.lib_common.db.dao.RomListDao
import com.galtator.google.lib_common.db.entity.RomListEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class VmosListRepository {
    private val dao: RomListDao = VmosDatabase.instance.romListDao

    // Maps a stored status to the status carried over: none stays 0, 1 becomes 4, others are kept.
    private fun getStatus(state: RomListEntity?): Int {
        if (state == null || state.status == 0) {
            return 0
        }
        if (state.status == 1) {
            return 4
        }
        return state.status
    }


    // Merges the incoming entities with the stored ones and remembers newer update versions.
    suspend fun insert(list: List<RomListEntity>): List<RomListEntity> = withContext(Dispatchers.IO) {
        VmosDatabase.instance.withTransaction {
            // A null result from queryAll counts as no stored rows, so every incoming entity gets
            // status 0.
            val localList = dao.queryAll() ?: emptyList()
            val result = list.map { entity ->
                if (entity.versionCode == 10066) {
                    // Entities with this versionCode skip the lookup and version check and are
                    // always stored with status 2.
                    entity.status = 2
                    return@map entity
                }
                val localEntity = localList.find { it.key == entity.key }
                entity.status = getStatus(localEntity)
                try {
                    // A non-numeric version throws here and is caught below, leaving the status
                    // set but the version fields untouched. Example: remote "5", local "3" stores
                    // "3", sets newVersion, and maps the key to "5".
                    val remoteVersion = entity.updateVersion?.toInt() ?: 0
                    val localVersion = localEntity?.updateVersion?.toInt() ?: 0
                    if (remoteVersion > localVersion) {
                        entity.updateVersion = localVersion.toString()
                        entity.newVersion = true
                        romUpdateVersionMutex.withLock {
                            romUpdateVersionMap[entity.key] = remoteVersion.toString()
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                entity
            }
            // The rows stored are the same mutated objects returned to the caller.
            dao.insert(result)
            result
        }
    }

    suspend fun queryEntity(key: String): RomListEntity? = withContext(Dispatchers.IO) {
        return@withContext dao.queryEntity(key)
    }

    suspend fun update(key: String, status: Int): Unit = withContext(Dispatchers.IO) {
        dao.update(key, status)
    }


    suspend fun update(key: String, status: Int, updateVersion: String?): Unit = withContext(Dispatchers.IO) {
        dao.update(key, status, updateVersion)
    }


    companion object {
        /**
         * Shared by all repository instances; in this class, only insert writes to it, under the
         * mutex.
         */
        val romUpdateVersionMap = HashMap<String, String>()
        val romUpdateVersionMutex = Mutex()
    }

}
