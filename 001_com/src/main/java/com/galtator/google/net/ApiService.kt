/*
 * Retrofit interface that declares the app's HTTP endpoints as suspend functions. Each relative
 * path resolves against the base URL of the Retrofit instance that builds it. All calls except
 * loginToken wrap their payload in ApiResponse, so callers read the result from that wrapper.
 * Calls taking a mail insert it into the path instead of sending a body.
 */
package com.galtator.google.net

import com.galtator.google.bean.LoginRequest
import com.galtator.google.bean.RegisterRequest
import com.galtator.google.bean.SendVerifyCodeRequest
import com.galtator.google.bean.UserInfoEntityResult
import com.galtator.google.bean.VersionUpdateResult
import com.galtator.google.lib_common.db.entity.RomListEntity
import com.galtator.google.lib_common.http.log.IgnoreLog
import com.galtator.google.lib_common.mvvm.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {

    @POST("user/register")
    suspend fun register(@Body request: RegisterRequest): ApiResponse<Any>

    @POST("user/resetPassword")
    suspend fun resetPassWord(@Body request: RegisterRequest): ApiResponse<Any>

    @POST("user/login")
    suspend fun login(@Body request: LoginRequest): ApiResponse<String>

    /**
     * Takes the same LoginRequest as login and also returns a String payload, but posts to a
     * separate path.
     */
    @POST("user/login/force")
    suspend fun loginForce(@Body request: LoginRequest): ApiResponse<String>

    @POST("user/sendVerifyCode")
    suspend fun sendVerifyCode(@Body request: SendVerifyCodeRequest): ApiResponse<Any>

    @GET("download/list")
    suspend fun getRoomList(): ApiResponse<List<RomListEntity>>

    @GET("config/versionUpdate")
    suspend fun versionUpdate(): ApiResponse<VersionUpdateResult>

    /**
     * By default Retrofit encodes a "/" in the mail value, so the value stays a single path
     * segment.
     */
    @GET("user/info/{mail}")
    suspend fun userInfo(@Path("mail") mail: String): ApiResponse<UserInfoEntityResult>

    @POST("user/logout/{mail}")
    suspend fun logout(@Path("mail") mail: String): ApiResponse<Any>

    @POST("user/destroy/{mail}")
    suspend fun destroy(@Path("mail") mail: String): ApiResponse<Any>

    /**
     * Posts with no body; the mail in the path is the only input.
     */
    @POST("user/validateUserEnabled/{mail}")
    suspend fun validateUserEnabled(@Path("mail") mail: String): ApiResponse<Any>

    /**
     * Declares no return type, so the response body is discarded and only a thrown exception
     * signals failure.
     */
    @IgnoreLog//忽略日志打印
    @POST("user/login/token")
    suspend fun loginToken()

}
