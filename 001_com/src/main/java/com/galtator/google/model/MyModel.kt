/*
 * Fetches a user's info by mail through the shared apiService. It holds no state, and its clear
 * hook is empty.
 */
package com.galtator.google.model

import com.galtator.google.apiService
import com.galtator.google.bean.UserInfoEntityResult
import com.galtator.google.lib_common.mvvm.ApiResponse
import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel

class MyModel : BaseMvvmModel() {
    /**
     * The mail becomes a URL path segment instead of a query or body field.
     */
    suspend fun userInfo(mail: String): ApiResponse<UserInfoEntityResult> {
        return apiService.userInfo(mail)
    }

    override fun onModelCleared() {
    }

}
