/*
 * Holds the app-wide ApiService client, which VmsHttpManager builds on first access and which is
 * reused after that; Kotlin's default lazy makes this creation synchronized.
 */
package com.galtator.google

import com.galtator.google.lib_common.http.VmsHttpManager
import com.galtator.google.net.ApiService

val apiService by lazy {
    VmsHttpManager.instance.createHttpClient(ApiService::class.java)
}
