package com.galtator.google.lib_common.db

import android.database.sqlite.SQLiteDatabase
import com.galtator.google.lib_common.TestBackend
import com.galtator.google.lib_common.db.entity.FileImportExportEntity
import com.galtator.google.lib_common.db.entity.RomListEntity
import com.galtator.google.lib_common.db.repository.VmosListRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VmosDatabaseTest {

    /** vmosGoogle.db as version 1 left it: rom_list without its update columns, no import table. */
    private fun writeVersion1() {
        val file = TestBackend.startApp().getDatabasePath("vmosGoogle.db")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE IF NOT EXISTS `rom_list` (`key` TEXT NOT NULL, `name` TEXT, `icon` TEXT, `romSize` TEXT, `tag` TEXT, `supportAbis` TEXT, `versionCode` INTEGER NOT NULL, `versionName` TEXT, `size` INTEGER NOT NULL, `minEngineVersion` INTEGER NOT NULL, `androidVersion` TEXT, `uri` TEXT, `status` INTEGER NOT NULL, PRIMARY KEY(`key`))")
            db.execSQL("INSERT INTO rom_list (`key`, name, versionCode, size, minEngineVersion, status) VALUES (?, ?, ?, ?, ?, ?)",
                arrayOf<Any>("a10", "Android 10", 1, 100, 0, 1))
            db.version = 1
        }
    }

    @Test
    fun version1MigratesAndTheRepositoriesKeepRomsAndImports() = runBlocking {
        writeVersion1()
        val roms = DatabaseHelper.instance.vmosListRepository
        val imports = DatabaseHelper.instance.fileImportExportRepository

        val kept = roms.queryEntity("a10")!!
        assertEquals("Android 10" to 1, kept.name to kept.status)
        assertNull(kept.updateVersion)

        // The server list merges with the stored rows: a stored download in progress (1) becomes
        // paused (4), a newer update version is remembered apart, and version 10066 counts as downloaded.
        val merged = roms.insert(listOf(RomListEntity("a10", updateVersion = "5"), RomListEntity("new", versionCode = 10066)))
        assertEquals(listOf(4, 2), merged.map { it.status })
        assertEquals("0" to true, merged[0].updateVersion to merged[0].newVersion)
        assertEquals("5", VmosListRepository.romUpdateVersionMap["a10"])
        roms.update("new", 3, "7")
        assertEquals(3 to "7", roms.queryEntity("new")!!.let { it.status to it.updateVersion })

        imports.insert(FileImportExportEntity(vmId = 1, name = "a.apk", time = 1))
        imports.insert(FileImportExportEntity(vmId = 1, name = "b.apk", time = 2))
        imports.insert(FileImportExportEntity(vmId = 1, name = "a.apk", time = 3))
        imports.insert(FileImportExportEntity(vmId = 2, name = "a.apk", time = 4))
        assertEquals(listOf("a.apk" to 3L, "b.apk" to 2L), imports.queryAll(1).map { it.name to it.time })
        assertEquals(2, imports.deleteAllByVmId(1))
        assertTrue(imports.queryAll(1).isEmpty())
        assertEquals(1, imports.queryAll(2).size)
    }
}
