/*
 * Main-screen ViewModel that starts two tasks in initData: a one-time app version check and a
 * token refresh every minute on the IO dispatcher. Results reach the UI through LiveData.
 * versionUpdateLiveData gets non-null update data. phantomProcessSwitchLiveData gets the
 * checkActivate result when checkPhantomProcess is called on Android 12 or newer. Both tasks use
 * the lateinit mModel, so createModel must already have run.
 */
package com.galtator.google.viewmodel

import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galtator.google.bean.VersionUpdateResult
import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel
import com.galtator.google.model.MainModel
import com.galtator.google.page.activation.checkActivate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel() {
    private lateinit var mModel: MainModel
    val versionUpdateLiveData = MutableLiveData<VersionUpdateResult>()
    val phantomProcessSwitchLiveData = MutableLiveData<Boolean>()

    override fun createModel(): BaseMvvmModel {
        mModel = MainModel()
        return mModel
    }

    override fun initData() {
        versionUpdate()
        loginToken()
    }

    /**
     * 刷新token 1分钟刷新一次
     */
    private fun loginToken() {
        viewModelScope.launch(Dispatchers.IO) {
            if (!isActive) return@launch
            // 1000 * 60L is 60,000 ms, so the first refresh comes one minute after start.
            delay(1000 * 60L)
            while (true) {
                // A failed refresh is printed and the loop goes on.
                try {
                    mModel.loginToken()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // If cancellation surfaces inside loginToken, the catch swallows it, so this check
                // is what ends the loop.
                if (!isActive) return@launch
                delay(1000 * 60L)
            }
        }
    }

    /**
     * 检查app版本更新
     */
    private fun versionUpdate() {
        request({ mModel.versionUpdate() }, {
            // A null responseData keeps the old value, and the empty error handler ignores
            // failures.
            if (it.responseData != null) {
                versionUpdateLiveData.value = it.responseData
            }
        }, {

        })
    }

    /**
     * 检查幽灵进程开关状态（Android 12 及以上）
     */
    fun checkPhantomProcess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // viewModelScope runs on the main thread by default, so setting value directly is
            // allowed.
            viewModelScope.launch {
                val activate = checkActivate()
                phantomProcessSwitchLiveData.value = activate
            }
        }
    }
}
