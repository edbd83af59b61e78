/*
 * Checks every response body for login-state codes. It reads the body as text and parses it as
 * ApiResponse. For a logged-in or token-invalid code it posts an event bus message. It then
 * returns the response with a new body built from the same text.
 */
package com.galtator.google.lib_common.interceptor

import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.hjq.gson.factory.GsonFactory
import com.galtator.google.lib_common.eventbus.EventUtils
import com.galtator.google.lib_common.mvvm.ApiResponse
import com.galtator.google.lib_common.mvvm.CODE_LOGGED_IN
import com.galtator.google.lib_common.mvvm.CODE_TOKEN_INVALID
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class TokenOutInterceptor : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    var response = chain.proceed(chain.request())
    response.body?.let {
      val mediaType = it.contentType()
      // string() consumes the original body, so a new body is built from this text for the caller.
      val content = it.string()
      val responseBody = content.toResponseBody(mediaType)
      var apiResponse: ApiResponse<*>?
      try {
        apiResponse = GsonFactory.getSingletonGson().fromJson(content, ApiResponse::class.java)
      }catch (e : Exception){
        e.printStackTrace()
        apiResponse = null
      }
      apiResponse?.let { api ->
        when (api.responseCode) {
          CODE_LOGGED_IN -> {
            EventUtils.post(EventBusConstants.EVT_LOGGED_IN)
          }
          CODE_TOKEN_INVALID -> {
            EventUtils.post(EventBusConstants.EVT_TOKEN_INVALID)
          }
          else -> {}
        }
      }
      response = response.newBuilder().body(responseBody).build()
      return response
    }
    return response
  }
}
