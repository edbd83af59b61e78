/*
 * Downloads a URL to a file with resume support, writing first into a sibling ".tmp" file. If that
 * temp file exists, its length becomes a Range offset. The total length is stored in
 * DownloadDatabase, and the body is streamed into the temp file through its channel, with
 * throttled progress callbacks. The temp file is renamed to the output only when its size equals
 * the expected total. The result is true only after that rename succeeds.
 */
package com.galtator.google.lib_common.download

import android.os.SystemClock
import com.blankj.utilcode.util.LogUtils
import com.galtator.google.lib_common.db.download.DownloadDatabase
import com.galtator.google.lib_common.db.download.DownloadEntity
import com.galtator.google.lib_common.interceptor.HeadInterceptor
import java.io.BufferedInputStream
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object DownloadHttpClient {

    /**
     * Each timeout is Int.MAX_VALUE milliseconds (about 24.8 days).
     */
    private val okHttpClient =
        OkHttpClient.Builder().addInterceptor(HeadInterceptor()).connectTimeout(Int.MAX_VALUE.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(Int.MAX_VALUE.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(Int.MAX_VALUE.toLong(), TimeUnit.MILLISECONDS).build()

    suspend fun download(url: String, output: File, onProgress: (suspend (progress: Int, downloadLength: Long, contentLength: Long, speed:Long) -> Unit)? = null) = withContext(Dispatchers.IO) {
        LogUtils.d("下载url:$url")
        var isDownSucc = false
        val fTmp = File(output.parent, output.name + ".tmp")
        val progressThrottle = 500
        val speedThrottle = 1000
        try {
            // Bytes already in the temp file become the resume point, so a cancelled or failed run
            // continues where it stopped.
            var startOffset: Long = if (fTmp.exists()) fTmp.length() else 0L
            val request = Request.Builder().apply {
                url(url)
                if (startOffset > 0) addHeader("Range", "bytes=$startOffset-")
            }.build()
            val response = okHttpClient.newCall(request).execute()
            // Without a partial-content reply the body starts at byte 0.
            if (response.code != 206) startOffset = 0L
            val body = response.body
            if (response.isSuccessful && body != null) {
                // The body holds only the remaining bytes, so the total adds the offset: 300 bytes
                // on disk plus a 206 body of 700 gives 1000.
                val contentLength = startOffset + body.contentLength()
                DownloadDatabase.instance.downloadDao.insert(
                    DownloadEntity(
                        url = url, contentLength = contentLength
                    )
                )
                val readBufferSize = 1024 * 4
                var lastProgressTime = 0L
                var lastSpeedTime = 0L
                RandomAccessFile(fTmp, "rw").use { raf ->
                    val fileChannel = raf.channel
                    // Truncating to the offset drops any bytes past it; after a non-206 reply the
                    // offset is 0, so the old temp content is cleared and rewritten from the
                    // start.
                    fileChannel.truncate(startOffset)
                    fileChannel.position(startOffset)
                    BufferedInputStream(body.byteStream()).use { inputStream ->
                        val buffer = ByteArray(readBufferSize)
                        var downloadLength = startOffset
                        var bytesRead: Int
                        var speed = 0L
                        var lastDownloadLength = startOffset
                        // On cancellation the loop stops early, the file stays shorter than
                        // contentLength, and the temp file is kept for a later resume.
                        while (isActive) {
                            bytesRead = inputStream.read(buffer)
                            if (bytesRead == -1) {
                                break
                            }
                            fileChannel.write(ByteBuffer.wrap(buffer, 0, bytesRead))
                            downloadLength += bytesRead
                            // lastSpeedTime starts at 0, so the first chunk always sets speed,
                            // here the bytes of that chunk alone.
                            if (SystemClock.uptimeMillis() - lastSpeedTime >= speedThrottle) {
                                lastSpeedTime = SystemClock.uptimeMillis()
                                // Speed is the number of bytes written since the last sample,
                                // taken at least 1000 ms apart.
                                speed = downloadLength - lastDownloadLength
                                lastDownloadLength = downloadLength
                            }
                            if (SystemClock.uptimeMillis() - lastProgressTime >= progressThrottle) {
                                lastProgressTime = SystemClock.uptimeMillis()
                                // The percentage is computed from the running total: 250 of 1000
                                // bytes reports 25.
                                onProgress?.invoke((downloadLength.toFloat() / contentLength * 100).toInt(), downloadLength, contentLength, speed)
                            }
                        }
                        fileChannel.force(true)
                        // A size mismatch or a failed rename leaves isDownSucc false and keeps the
                        // temp file.
                        if (fTmp.length() == contentLength && fTmp.renameTo(output)) {
                            isDownSucc = true
                        }
                        //下载完成
                        if (isActive) {
                            onProgress?.invoke(100, downloadLength, contentLength, speed)
                        }
                    }
                }
            } else {
                response.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // A failed or short download keeps the temp file so the next call can resume from it.
            if (fTmp.exists() && isDownSucc) {
                fTmp.delete()
            }
        }
        isDownSucc
    }

}
