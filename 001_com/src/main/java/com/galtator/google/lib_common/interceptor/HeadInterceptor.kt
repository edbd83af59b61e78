/*
 * Adds a token header and a lang header to each outgoing request, then passes the rebuilt request
 * down the OkHttp chain.
 */
package com.galtator.google.lib_common.interceptor

import com.galtator.google.lib_common.http.VmsHttpManager
import com.galtator.google.lib_common.mmkv.KV
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeadInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val original: Request = chain.request()
    //添加请求头, token 取自 KV.loginToken
    val requestBuilder =
      original.newBuilder()
        .addHeader("token", KV.loginToken)
        .addHeader("lang", VmsHttpManager.language())
    val request = requestBuilder.build()
    //添加请求头信息
    return chain.proceed(request)
  }
}
