/*
 * Handles email login: it hashes the password, sends it with the device info through
 * requestLoading, saves the returned data on success and posts the outcome as a code and text
 * pair. An error with code 419 is posted with its data instead of being shown as a toast, and
 * loginForce sends the same request to a separate endpoint.
 */
package com.galtator.google.page

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.galtator.google.apiService
import com.galtator.google.bean.LoginRequest
import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel
import com.galtator.google.lib_common.utils.ext.encryptMD5

class LoginViewModel : BaseViewModel() {
    /**
     * Pairs are (code, text): 200 with empty text after a success, or 419 with the error's data.
     */
    val loginLiveData: MutableLiveData<Pair<Int, String>> by lazy { MutableLiveData() }

    fun login(mail: String, password: String) {
        requestLoading(
            { apiService.login(LoginRequest(mail, password.encryptMD5(), LoginActivity.deviceInfo)) },
            {
                loginSuccessSaveData(it.responseData, mail)
                loginLiveData.value = 200 to ""
            },
            { if (it.errCode == 419) loginLiveData.value = 419 to it.data else ToastUtils.showLong(it.errorMsg) }
        )
    }

    fun loginForce(mail: String, password: String) {
        requestLoading(
            { apiService.loginForce(LoginRequest(mail, password.encryptMD5(), LoginActivity.deviceInfo)) },
            {
                loginSuccessSaveData(it.responseData, mail)
                loginLiveData.value = 200 to ""
            }
        )
    }

    /**
     * No model is created; requests go straight through apiService.
     */
    override fun createModel(): BaseMvvmModel? {
        return null
    }

    override fun initData() {
    }

}
