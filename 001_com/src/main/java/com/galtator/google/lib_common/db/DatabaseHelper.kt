/*
 * A process-wide singleton that gives access to two repositories. The instance is created once
 * under a lock, and each repository is built lazily on first access and then reused.
 */
package com.galtator.google.lib_common.db

import com.galtator.google.lib_common.db.repository.FileImportExportRepository
import com.galtator.google.lib_common.db.repository.VmosListRepository

class DatabaseHelper private constructor(){
    companion object{
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED){
            DatabaseHelper()
        }
    }
    val vmosListRepository: VmosListRepository by lazy {
        VmosListRepository()
    }
    val fileImportExportRepository: FileImportExportRepository by lazy {
        FileImportExportRepository()
    }
}
