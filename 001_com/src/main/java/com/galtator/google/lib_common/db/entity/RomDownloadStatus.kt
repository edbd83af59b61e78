/*
 * Named integer codes for download states, from 0 for not downloaded through 4 for paused.
 */
package com.galtator.google.lib_common.db.entity

/**
 * Runtime retention makes the annotation visible through reflection.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class RomDownloadStatus {
    companion object {
        // 未下载
        const val NOT_DOWNLOADED = 0

        // 下载中
        const val DOWNLOADING = 1

        // 下载成功
        const val DOWNLOAD_SUCCESS = 2

        // 下载失败
        const val DOWNLOAD_FAIL = 3

        // 下载暂停
        const val DOWNLOAD_PAUSE = 4
    }
}
