/*
 * Builds one shared OkHttp client and hands out Retrofit services that all use it. The header and
 * token interceptors, 60-second timeouts and high dispatcher limits therefore apply to every API
 * call. The lazy instance is created once under synchronization. createRequestBody and language
 * help callers build JSON bodies and a locale code.
 */
package com.galtator.google.lib_common.http

import com.google.gson.Gson
import com.hjq.gson.factory.GsonFactory
import com.hjq.language.MultiLanguages
import com.galtator.google.lib_common.constant.ConstantConfig
import com.galtator.google.lib_common.interceptor.HeadInterceptor
import com.galtator.google.lib_common.interceptor.TokenOutInterceptor

import app.AppContextHolder

import java.util.Locale
import java.util.concurrent.TimeUnit

import retrofit2.converter.gson.GsonConverterFactory

import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Retrofit

/**
 * <pre>
 *     desc   : 请求管理
 * </pre>
 */
class VmsHttpManager {

    private val mClient: OkHttpClient

    companion object {
        val instance: VmsHttpManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VmsHttpManager()
        }

        /**
         * A new default Gson is used, so map entries whose value is null are left out of the JSON.
         */
        fun createRequestBody(map: Map<String, Any?>): RequestBody {
            val s = Gson().toJson(map)
            return s.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        }

        /**
         * Maps the app language to a resource-style code. For example, zh-Hans-CN gives "zh_rCN",
         * zh-Hant-HK gives "zh_rTW", yue-Hant gives "zh_rTW", plain zh with country CN gives
         * "zh_rCN", fr gives "fr", and no language gives "en".
         */
        fun language(): String {
            val language = MultiLanguages.getAppLanguage(AppContextHolder.getContext())
            return when {
                language?.language == "zh" || language?.language == "yue" -> when {
                    language.toLanguageTag().contains("zh-Hans") -> "${language.language}$R_CN"
                    language.toLanguageTag().contains("zh-Hant") -> "${language.language}$R_TW"
                    language.toLanguageTag().contains("yue-Hant") -> "zh$R_TW"
                    language.country == Locale.CHINA.country -> "${language.language}$R_CN"
                    else -> "${language.language}$R_TW"
                }

                else -> language?.language ?: "en"
            }
        }

        private const val R_CN = "_rCN"
        private const val R_TW = "_rTW"
    }


    init {
        val builder = OkHttpClient.Builder()
        val dispatch = Dispatcher()
        dispatch.maxRequests = 500000
        dispatch.maxRequestsPerHost = 100000

        // Application interceptors run in the order they are added, so HeadInterceptor sees each
        // request before TokenOutInterceptor.
        val headInterceptor: Interceptor = HeadInterceptor()
        builder.addInterceptor(headInterceptor)

        val tokenOutInterceptor: Interceptor = TokenOutInterceptor()
        builder.addInterceptor(tokenOutInterceptor)

        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(60, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.dispatcher(dispatch)
        mClient = builder.build()
    }

    /**
     * Builds a new Retrofit on every call. All of them share mClient and use the base URL that
     * ConstantConfig.URL.baseUrl() returns at that moment.
     */
    fun <T> createHttpClient(service: Class<T>): T {
        return Retrofit.Builder()
            .baseUrl(ConstantConfig.URL.baseUrl())
            .addConverterFactory(GsonConverterFactory.create(GsonFactory.getSingletonGson()))
            .client(mClient)
            .build()
            .create(service)
    }
}
