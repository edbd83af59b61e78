/*
 * Runs logout or account deletion and loads user info, publishing results to LiveData that the
 * view observes. userInfo reads myModel, which is set only once createModel has run. logout wraps
 * one suspend request in viewModelScope between showLoading and hideLoading.
 */
package com.galtator.google.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.galtator.google.apiService
import com.galtator.google.bean.UserInfoEntityResult
import com.galtator.google.lib_common.mmkv.KV
import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel
import com.galtator.google.manager.AppManager
import com.galtator.google.model.MyModel
import kotlinx.coroutines.launch

class MyViewModel : BaseViewModel() {

    private lateinit var myModel: MyModel

    override fun createModel(): BaseMvvmModel {
        myModel = MyModel()
        return myModel
    }

    val logoutLiveData by lazy { MutableLiveData<Boolean>() }

    val userInfoLiveData = MutableLiveData<UserInfoEntityResult?>()

    fun logout(type: Int = 0) {
        viewModelScope.launch {
            showLoading()
            requestSuspend(
                {
                    // type 为 -1 时注销账号，否则退出登录
                    if (type == -1) {
                        apiService.destroy(KV.loginMail)
                    } else {
                        apiService.logout(KV.loginMail)
                    }
                },
                {
                    // On success, local login state is cleared through AppManager before observers
                    // of logoutLiveData receive true.
                    AppManager.logout()
                    logoutLiveData.value = true
                },
                {
                    // A 401 failure shows no toast, while other failures show the server message;
                    // in either case logoutLiveData stays unset.
                    if (it.errCode != 401) {
                        ToastUtils.showLong(it.errorMsg)
                    }
                })
            hideLoading()
        }
    }

    fun userInfo(email: String) {
        request(
            { myModel.userInfo(email) },
            {
                // A null response leaves the previous userInfoLiveData value in place.
                if (it.getResponseData() != null) {
                    userInfoLiveData.value = it.getResponseData()
                }
            })

    }


    override fun initData() {

    }

}
