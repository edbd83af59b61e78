/*
 * Passes the version-update and token-login calls straight to the shared apiService and keeps no
 * state of its own, so clearing it does nothing.
 */
package com.galtator.google.model

import com.galtator.google.apiService
import com.galtator.google.bean.VersionUpdateResult
import com.galtator.google.lib_common.mvvm.ApiResponse
import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel

class MainModel : BaseMvvmModel() {
    private val TAG = this.javaClass.simpleName

    suspend fun versionUpdate(): ApiResponse<VersionUpdateResult> {
        return apiService.versionUpdate()
    }

    override fun onModelCleared() {
    }

    /**
     * Returns Unit, so no response data reaches the caller, and a failed request shows up only as
     * a thrown exception.
     */
    suspend fun loginToken() {
        return apiService.loginToken()
    }

}
