/*
 * Sends the registration, password-reset and verification-code requests through the shared
 * apiService. Each call returns the raw ApiResponse, so the caller must check its result, and the
 * model keeps no state between calls.
 */
package com.galtator.google.model

import com.galtator.google.apiService
import com.galtator.google.bean.RegisterRequest
import com.galtator.google.bean.SendVerifyCodeRequest
import com.galtator.google.lib_common.mvvm.ApiResponse
import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel

class RegisterModel : BaseMvvmModel() {

    suspend fun register(request: RegisterRequest): ApiResponse<Any> {
        return apiService.register(request)
    }

    /**
     * Uses the same RegisterRequest body type as register; only the endpoint differs.
     */
    suspend fun resetPassWord(request: RegisterRequest): ApiResponse<Any> {
        return apiService.resetPassWord(request)
    }

    suspend fun sendVerifyCode(request: SendVerifyCodeRequest): ApiResponse<Any> {
        return apiService.sendVerifyCode(request)
    }


    override fun onModelCleared() {

    }

}
