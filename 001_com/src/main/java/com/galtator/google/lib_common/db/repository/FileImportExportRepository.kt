/*
 * Wraps the file import/export DAO in suspend functions that each switch to the IO dispatcher, so
 * callers can use them from any coroutine; the DAO is taken once from the shared database instance
 * when the repository is created.
 */
package com.galtator.google.lib_common.db.repository

import com.galtator.google.lib_common.db.VmosDatabase
import com.galtator.google.lib_common.db.dao.FileImportExportDao
import com.galtator.google.lib_common.db.entity.FileImportExportEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileImportExportRepository {
    private val dao: FileImportExportDao = VmosDatabase.instance.fileImportExportDao

    suspend fun deleteAllByVmId(vmId: Int): Int = withContext(Dispatchers.IO) { dao.deleteAllByVmId(vmId) }

    // Replaces any existing entry with the same name for this VM
    suspend fun insert(entity: FileImportExportEntity): Unit = withContext(Dispatchers.IO) {
        // The match uses both vmId and name, so same-named entries of other VMs are left
        // untouched.
        val existing = dao.queryByName(entity.vmId, entity.name)
        if (existing != null) {
            dao.deleteByName(entity.vmId, entity.name)
        }
        dao.insert(entity)
    }
    /**
     * Returns only the entries belonging to the given VM.
     */
    suspend fun queryAll(vmId: Int): List<FileImportExportEntity> = withContext(Dispatchers.IO) { dao.queryAll(vmId) }
}
