/*
 * Downloads ROM files on a background IO scope and keeps one coroutine Job per URI in a shared
 * map, so that cancel can stop a running download later. download checks the URI, runs
 * DownloadHttpClient with a progress callback and writes status codes to the repository: 1 while
 * progress arrives, 2 on success, 3 on failure and 4 on cancel. Each change is posted as a Bundle
 * on the ROM_DOWNLOAD event, carrying the key, progress and status, plus a formatted speed during
 * progress. getProgress builds the file path the same way download does and compares the ".tmp"
 * size with the stored content length, and cancel uses it to report where a stopped download was.
 */
package com.galtator.google.manager

import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.hjq.language.MultiLanguages
import com.galtator.google.App
import com.galtator.google.common_i18n.R
import com.galtator.google.lib_common.db.DatabaseHelper
import com.galtator.google.lib_common.db.download.DownloadDatabase
import com.galtator.google.lib_common.db.entity.RomListEntity
import com.galtator.google.lib_common.db.repository.VmosListRepository
import com.galtator.google.lib_common.download.DownloadHttpClient
import com.galtator.google.lib_common.eventbus.EventUtils
import com.galtator.google.lib_common.file.FileConfig
import com.galtator.google.lib_common.utils.ext.getNameWitExtension
import app.AppContextHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class RomDownloadManager private constructor() {


    /**
     * SupervisorJob keeps one failed download from cancelling the others in this scope, and the IO
     * dispatcher carries the network and database work.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)



    /**
     * Does nothing when the entity has no URI or no job is registered for it. The cancelled job's
     * entry stays in downloadTaskMap.
     */
    fun cancel(romEntity: RomListEntity) {
        val uri = romEntity.uri ?: return
        val job = downloadTaskMap[uri]
        if (job != null) {
            // Runs in a coroutine because getProgress suspends.
            mScope.launch {
                job.cancel()
                val vmosListRepository = DatabaseHelper.instance.vmosListRepository
                vmosListRepository.update(romEntity.key, 4)
                val bundle = Bundle()
                bundle.putString(EXTRA_KEY, romEntity.key)
                val progress = getProgress(romEntity)
                bundle.putInt(EXTRA_PROGRESS, progress)
                bundle.putInt(EXTRA_DOWNLOAD_STATUS, 4)
                EventUtils.post(EventBusConstants.ROM_DOWNLOAD, bundle)
            }

        }
    }

    fun download(item: RomListEntity) {
        // Works on a copy of the entity, which the coroutine below captures.
        val romEntity = item.copy()
        val uri = romEntity.uri
        val fileName = uri?.getNameWitExtension()
        if (uri.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            ToastUtils.showShort(
                App.getInstance().getString(R.string.rom_download_address_error)
            )
            return
        }
        // The network check runs inside the job, so the job is registered even when offline and
        // simply ends at once.
        val job = mScope.launch {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(
                    AppContextHolder.getString(R.string.checkNetworkConnection)
                )
                return@launch
            }
            // versionCode is prefixed to the name, so versionCode 12 and "rom.img" give
            // "12rom.img". getProgress must build the same name.
            val parentFile = File(FileConfig.romDir, "${romEntity.versionCode}$fileName")
            val status: Int
            val success = DownloadHttpClient.download(uri, parentFile) { progress: Int, position: Long, contentLength: Long, speedLength: Long ->
                LogUtils.d("${TAG}contentLength:$contentLength  progress:$progress  speedLength:$speedLength  position:$position")
                val formattedSpeed = formatSpeed(speedLength.toFloat())
                // isActive is read from the launched coroutine's scope, so once cancel runs, no
                // more progress events or status-1 writes are made.
                if (isActive) {
                    val bundle = Bundle()
                    bundle.putString(EXTRA_KEY, romEntity.key)
                    bundle.putInt(EXTRA_PROGRESS, progress)
                    bundle.putString(EXTRA_SPEED, formattedSpeed)
                    bundle.putInt(EXTRA_DOWNLOAD_STATUS, 1)
                    EventUtils.post(EventBusConstants.ROM_DOWNLOAD, bundle)
                    DatabaseHelper.instance.vmosListRepository.update(
                        romEntity.key, 1
                    )
                }
            }

            if (!success) {
                DatabaseHelper.instance.vmosListRepository.update(
                    romEntity.key, 3
                )
                status = 3
            } else {
                // Reads romUpdateVersionMap under its mutex and stores "0" when no version is
                // recorded for the key.
                VmosListRepository.romUpdateVersionMutex.withLock {
                    DatabaseHelper.instance.vmosListRepository.update(
                        romEntity.key, 2,
                        VmosListRepository.romUpdateVersionMap[romEntity.key] ?: "0"
                    )
                }
                status = 2
            }
            val bundle = Bundle()
            bundle.putString(EXTRA_KEY, romEntity.key)
            // The final event always reports 100, even when the download failed.
            bundle.putInt(EXTRA_PROGRESS, 100)
            bundle.putInt(EXTRA_DOWNLOAD_STATUS, status)
            EventUtils.post(EventBusConstants.ROM_DOWNLOAD, bundle)
        }
        // A second download of the same URI replaces this entry, and the earlier job can then no
        // longer be reached by cancel.
        downloadTaskMap[uri] = job

    }


    /**
     * Picks the largest unit that gives at least 1. For example, 1,572,864 gives "1.50 MB/s", 2048
     * gives "2.00 KB/s" and 500 gives "500 B/s". The app language sets the decimal separator.
     */
    private fun formatSpeed(bps: Float): String {
        val speedKB = bps / 1024
        val speedMB = bps / (1024 * 1024)
        return if (speedMB >= 1) {
            String.format(
                MultiLanguages.getAppLanguage(App.getInstance()), "%.2f MB/s", speedMB
            )
        } else if (speedKB >= 1) {
            String.format(
                MultiLanguages.getAppLanguage(App.getInstance()), "%.2f KB/s", speedKB
            )
        } else {
            String.format(
                MultiLanguages.getAppLanguage(App.getInstance()), "%d B/s", bps.toLong()
            )
        }
    }

    // Progress of the partial ".tmp" file measured against the stored content length.
    suspend fun getProgress(entity: RomListEntity): Int {
        val uri = entity.uri
        val name = uri?.getNameWitExtension()
        if (uri.isNullOrEmpty() || name.isNullOrEmpty()) return 0

        val romFile = File(FileConfig.romDir, "${entity.versionCode}$name")
        val tempFile = File(romFile.parent, "${romFile.name}.tmp")
        if (!tempFile.exists()) return 0

        val length = tempFile.length()
        // The DAO query is moved onto the IO dispatcher.
        val contentLength = withContext(Dispatchers.IO) {
            DownloadDatabase.instance.downloadDao.queryContentLength(uri)
        }
        // Example: 50 MiB on disk of 200 MiB stored gives 25. A stored length of 0 or less gives 0.
        if (contentLength <= 0) return 0
        return ((length / contentLength.toFloat()) * 100).toInt()
    }

    companion object {
        const val TAG = "ROM 下载 -> "

        /**
         * Keyed by URI and shared by every caller. The code shown adds entries but never removes
         * them.
         */
        val downloadTaskMap = mutableMapOf<String, Job>()

        /**
         * Lazily created single instance, since the constructor is private.
         */
        val instance: RomDownloadManager by lazy {
            RomDownloadManager()
        }

        const val EXTRA_KEY = "key"

        const val EXTRA_PROGRESS = "progress"

        const val EXTRA_SPEED = "speed"

        const val EXTRA_DOWNLOAD_STATUS = "download_status"

    }
}
