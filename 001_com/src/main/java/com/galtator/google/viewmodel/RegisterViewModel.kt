/*
 * Turns login, forced login, registration, password reset and verification-code requests into
 * LiveData values for the view. Each method runs its call through requestLoading. Login calls go
 * to apiService with an MD5-hashed password, and the rest go through the RegisterModel made in
 * createModel. Handled error codes 419 and 500 are posted as values, and other handled errors
 * become toasts.
 */
package com.galtator.google.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.galtator.google.apiService
import com.galtator.google.bean.LoginRequest
import com.galtator.google.bean.RegisterRequest
import com.galtator.google.bean.SendVerifyCodeRequest
import com.galtator.google.lib_common.http.exception.AppException
import com.galtator.google.lib_common.mvvm.ApiResponse
import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel
import com.galtator.google.lib_common.utils.ext.encryptMD5
import com.galtator.google.model.RegisterModel
import com.galtator.google.page.LoginActivity
import com.galtator.google.page.loginSuccessSaveData

class RegisterViewModel : BaseViewModel() {
    val mSendVerifyCode by lazy { MutableLiveData<ApiResponse<*>>() }
    val mRegister by lazy { MutableLiveData<Any>() }
    val mResetPassWord by lazy { MutableLiveData<Int>() }
    /**
     * Holds (code, message): 200 with empty text on success, or 419 with the error's data.
     */
    val loginLiveData by lazy { MutableLiveData<Pair<Int,String>>() }


    /**
     * Set only in createModel; register, resetPassWord and sendVerifyCode throw if it has not run.
     */
    private lateinit var registerModel: RegisterModel
    override fun createModel(): BaseMvvmModel {
        registerModel = RegisterModel()
        return registerModel
    }

    override fun initData() {
    }


    fun login(mail: String,password:String){
        requestLoading({
           apiService.login(LoginRequest(mail, password.encryptMD5(), LoginActivity.deviceInfo))
        },{
            loginSuccessSaveData(it.responseData,mail)
            // 200 is posted only after the login data has been saved.
            loginLiveData.value = Pair(200, "")
        },{ it: AppException ->
            // 419: the account is already logged in elsewhere
            if (it.errCode == 419){
                loginLiveData.value = Pair(419, it.data)

            }else{
                ToastUtils.showLong(it.errorMsg)
            }
        })
    }

    /**
     * Unlike login, no error handler is passed, so a 419 here is not posted.
     */
    fun loginForce(mail: String,password:String){
        requestLoading({
           apiService.loginForce(LoginRequest(mail, password.encryptMD5(), LoginActivity.deviceInfo))
        },{
            loginSuccessSaveData(it.responseData,mail)
            loginLiveData.value = Pair(200, "")
        })
    }


    fun register(request: RegisterRequest){
        requestLoading({
            registerModel.register(request)
        },{
            mRegister.value = it.responseData
        })
    }

    fun resetPassWord(request: RegisterRequest) {
        requestLoading({
            registerModel.resetPassWord(request)
        },{
            // Posts a fixed 200, not the response.
            mResetPassWord.value = 200
        })
    }

    fun sendVerifyCode(request: SendVerifyCodeRequest){
        requestLoading({
            registerModel.sendVerifyCode(request)
        },{
            mSendVerifyCode.value = it
        },{ it: AppException ->
            if (it.errCode == 500){
                // A 500 is wrapped as an ApiResponse on the success LiveData, so observers must
                // check its code.
                mSendVerifyCode.value = ApiResponse<Any?>(it.errCode, null, it.errorMsg, it.data)
            }else{
                ToastUtils.showLong(it.errorMsg)
            }
        })
    }

}
