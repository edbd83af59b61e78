/*
 * Copies a file into a virtual machine on a background coroutine and, for APKs, goes on to install
 * it, posting a FileImportBean event at each stage and recording outcomes in the import/export
 * repository. An APK is first checked against the VM's Android SDK level, and a too-new APK ends
 * with only a not-supported event. Otherwise the file is pushed with progress events and a record
 * is inserted for the result. For APKs, checkFile then runs on the stored path, and its outcome is
 * recorded as a second row.
 */
package com.galtator.google.manager

import app.EngineFacade
import com.blankj.utilcode.util.LogUtils
import com.galtator.google.App
import com.galtator.google.lib_common.db.DatabaseHelper
import com.galtator.google.lib_common.db.entity.FileImportExportEntity
import com.galtator.google.lib_common.eventbus.EventUtils
import com.galtator.google.lib_common.utils.ext.getNameWitExtension
import util.ApkInstaller
import util.ApkReader
import kotlinx.coroutines.launch
import java.io.File

class FileImportManager private constructor() {
    companion object {
        /**
         * Event status codes for FileImportBean.status; they are separate from the 1–4 status
         * numbers written to database records.
         */
        const val FILE_IMPORT = 0
        const val FILE_IMPORT_ING = 1
        const val FILE_IMPORT_SUCCESS = 2
        const val FILE_IMPORT_FAILED = 3
        const val FILE_INSTALLING = 4
        const val FILE_INSTALLING_SUCCESS = 5
        const val FILE_INSTALLING_FAILED = 6
        const val FILE_APK_NOT_SUPPORTED = -1

        /**
         * The constructor is private, so every caller shares this one lazily created instance.
         */
        val instance: FileImportManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FileImportManager()
        }
    }

    /**
     * Import progress event posted through EventUtils.
     */
    data class FileImportBean(
        val status: Int,
        val progress: Int = 0,
        val isApk: Boolean,
        val fileName: String?,
        val minSdkVersion: Int = 0
    )

    /**
     * Returns the APK's min SDK version when the VM's Android version is too old for it, else 0.
     */
    private fun isCanInstalled(vmId: Int, srcPath: String?): Int {
        var minSdkVersion = 0
        /**
         * Only rom_info is requested; a null VM info, null rom info or null path skips the check
         * and returns 0, letting the import go ahead.
         */
        val vmInfo = EngineFacade.getInstance().queryVmInfo(vmId, arrayOf("rom_info"))
        val romInfo = vmInfo?.romInfo
        if (romInfo != null && srcPath != null) {
            try {
                val sdk = romInfo.androidVersion.sdkInt
                val min = ApkReader.getMinSdkVersion(File(srcPath))
                // Example: VM sdk 23 and APK min 26 returns 26, which blocks the import. An sdk of
                // 0 or below never blocks, because the range starts at 1.
                if (sdk in 1 until min) {
                    minSdkVersion = min
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return minSdkVersion
    }

    fun importFile(
        vmId: Int, srcPath: String?, fileName: String, apkPackageName: String?, versionName: String?
    ) {
        // importFile returns at once; callers learn the outcome only through the posted events.
        App.instance.ioScope.launch {
            // A null extension counts as not an APK. The match ignores case.
            val isApk = fileName.getNameWitExtension()?.contains(".apk", true) == true
            if (isApk) {
                val minSdkVersion = isCanInstalled(vmId, srcPath)
                if (minSdkVersion > 0) {
                    EventUtils.post(FileImportBean(FILE_APK_NOT_SUPPORTED, 0, isApk, fileName, minSdkVersion))
                    return@launch
                }
            }
            EventUtils.post(FileImportBean(FILE_IMPORT, 0, isApk, fileName, 0))
            val vmClient = EngineFacade.getInstance().getVmClient(vmId)
            val storagePath = ApkInstaller.getStoragePath(App.instance, vmId)
            // The record path joins the host storage path with this VM-side path.
            val savePath = "/sdcard/VMOSFileTransferStation/" + fileName
            // Type 1 marks an APK and 5 any other file; every record for this import carries it.
            val fileType = if (isApk) 1 else 5
            // A null vmClient yields a null result, which the check below treats as failure.
            val result = vmClient?.pushFileWithProgress(srcPath, savePath) { progress, fileLength, transferred ->
                EventUtils.post(FileImportBean(FILE_IMPORT_ING, progress, isApk, fileName, 0))
            }
            // Record states: 1 imported, 2 import failed, 3 installed, 4 install failed
            if (result != true) {
                // A failed push is stored with status 2 and ends the run, with the event showing
                // progress 100.
                DatabaseHelper.instance.fileImportExportRepository.insert(
                    FileImportExportEntity(
                        vmId = vmId,
                        path = storagePath + savePath,
                        name = fileName,
                        apkPackageName = apkPackageName,
                        time = System.currentTimeMillis(),
                        status = 2,
                        versionName = versionName,
                        type = fileType
                    )
                )
                EventUtils.post(FileImportBean(FILE_IMPORT_FAILED, 100, isApk, fileName, 0))
                return@launch
            }
            // Each stage inserts a new row instead of updating one, so an installed APK leaves
            // both a status-1 and a status-3 row.
            DatabaseHelper.instance.fileImportExportRepository.insert(
                FileImportExportEntity(
                    vmId = vmId,
                    path = storagePath + savePath,
                    name = fileName,
                    apkPackageName = apkPackageName,
                    time = System.currentTimeMillis(),
                    status = 1,
                    versionName = versionName,
                    type = fileType
                )
            )
            EventUtils.post(FileImportBean(FILE_IMPORT_SUCCESS, 100, isApk, fileName, 0))
            // Non-APK files stop here after the success event.
            if (isApk) {
                EventUtils.post(FileImportBean(FILE_INSTALLING, 0, isApk, fileName, 0))
                LogUtils.d("安装中")
                val checkResult = vmClient?.checkFile(storagePath + savePath)
                LogUtils.d("安装结果" + checkResult)
                // A null client or a null check result also counts as an install failure and is
                // stored with status 4.
                if (checkResult?.isSucceed() != true) {
                    DatabaseHelper.instance.fileImportExportRepository.insert(
                        FileImportExportEntity(
                            vmId = vmId,
                            path = storagePath + savePath,
                            name = fileName,
                            apkPackageName = apkPackageName,
                            time = System.currentTimeMillis(),
                            status = 4,
                            versionName = versionName,
                            type = fileType
                        )
                    )
                    EventUtils.post(FileImportBean(FILE_INSTALLING_FAILED, 0, isApk, fileName, 0))
                    return@launch
                }
                DatabaseHelper.instance.fileImportExportRepository.insert(
                    FileImportExportEntity(
                        vmId = vmId,
                        path = storagePath + savePath,
                        name = fileName,
                        apkPackageName = apkPackageName,
                        time = System.currentTimeMillis(),
                        status = 3,
                        versionName = versionName,
                        type = fileType
                    )
                )
                EventUtils.post(FileImportBean(FILE_INSTALLING_SUCCESS, 0, isApk, fileName, 0))
            }
        }
    }
}
