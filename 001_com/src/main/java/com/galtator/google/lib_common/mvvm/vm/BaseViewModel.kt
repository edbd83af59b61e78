/*
 * Runs API calls in coroutines and signals a loading dialog through a LiveData. request launches
 * the block in viewModelScope, sets show and hide codes on mLoadingLiveData, and sends a failed
 * ApiResponse or a thrown exception through ExceptionHandle. The result goes to the caller's error
 * callback, or else to a long toast. requestSuspend does the same inside the caller's coroutine
 * without the dialog, and returns the response or null. The model from createModel is made at
 * construction and released in onCleared.
 */
package com.galtator.google.lib_common.mvvm.vm

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.galtator.google.lib_common.http.exception.AppException
import com.galtator.google.lib_common.http.exception.ExceptionHandle
import com.galtator.google.lib_common.mvvm.ApiResponse
import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseViewModel: ViewModel(),IVModel {

    /**
     * Observers receive ACTION_SHOW_DIALOG or ACTION_HIDE_DIALOG; setting value directly must
     * happen on the main thread.
     */
    val mLoadingLiveData:MutableLiveData<Int>  = MutableLiveData()
    /**
     * May be null, in which case onCleared has nothing to release.
     */
    private var mCurrentMvvmModel:BaseMvvmModel? = createModel()
    companion object {
        const val ACTION_SHOW_DIALOG = 100
        const val ACTION_HIDE_DIALOG = 101
    }
    private fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /**
     * Throws IllegalStateException off the main thread, because LiveData.value may only be set
     * there; hideLoading has the same check.
     */
    open fun showLoading() {
        if (!isMainThread()) error("请在主线程中调用或使用 showLoadingSuspend()")
        mLoadingLiveData.value = ACTION_SHOW_DIALOG
    }

    open fun hideLoading() {
        if (!isMainThread()) error("请在主线程中调用或使用 hideLoadingSuspend()")
        mLoadingLiveData.value = ACTION_HIDE_DIALOG
    }

    /**
     * Switches to Dispatchers.Main, so it can be called from any coroutine context.
     */
    suspend fun showLoadingSuspend() = withContext(Dispatchers.Main) {
        mLoadingLiveData.value = ACTION_SHOW_DIALOG
    }

    suspend fun hideLoadingSuspend() = withContext(Dispatchers.Main) {
        mLoadingLiveData.value = ACTION_HIDE_DIALOG
    }

    public override fun onCleared() {
        super.onCleared()
        mCurrentMvvmModel?.onModelCleared()
    }

    /**
     * 请求接口
     * @param block 接口调用代码
     * @param success 成功回调
     * @param error 失败回调 可不传 但最好处理 统一错误会使用Toast提示
     * @param isShowDialog 是否显示加载框
     */
    fun <T> request(
        block: suspend () -> ApiResponse<T>,
        success: (ApiResponse<T>) -> Unit,
        error: ((AppException) -> Unit)? = null,
        isShowDialog: Boolean = false
    ): Job {
        // viewModelScope runs on the main thread, so showLoading and hideLoading are legal here;
        // the job is cancelled when the view model is cleared.
        return viewModelScope.launch {
            try {
                if (isShowDialog) showLoading()
                val response = block()
                // Runs even when isShowDialog is false, so a hide code is posted either way.
                hideLoading()
                if (response.isSuccess) {
                    success(response)
                } else {
                    // Turning a failed response into an AppException sends it down the same catch
                    // path as network errors.
                    throw AppException(
                        response.responseData as? String,
                        response.responseCode,
                        response.responseMessage
                    )
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the coroutine instead of being toasted as an
                // error.
                throw e
            } catch (e: Exception) {
                hideLoading()
                val exception = ExceptionHandle.handleException(e)
                if (error == null) {
                    // Without an error callback, every error except code 401 is toasted; a 401
                    // stays silent.
                    if (exception.errCode != 401) {
                        ToastUtils.showLong(exception.errorMsg)
                    }
                } else {
                    error.invoke(exception)
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * 请求接口
     * @param block 接口调用代码
     * @param success 成功回调
     * @param error 失败回调 可不传 但最好处理 统一错误会使用Toast提示
     */
    fun <T> requestLoading(
        block: suspend () -> ApiResponse<T>,
        success: (ApiResponse<T>) -> Unit,
        error: ((AppException) -> Unit)? = null
    ): Job {
        return request(block, success, error, true)
    }


    /**
     * 协程中请求接口 返回数据
     * @param block 接口调用代码
     * @param success 成功回调
     * @param error 失败回调 可不传 但最好处理 统一错误会使用Toast提示
     */
    suspend fun <T> requestSuspend(
        block: suspend () -> ApiResponse<T>,
        success: (suspend (ApiResponse<T>) -> Unit)? = null,
        error: (suspend (AppException) -> Unit)? = null
    ): ApiResponse<T>? =
        try {
            // apply returns the response itself, so a success yields the ApiResponse after the
            // success callback has run; an exception thrown by that callback is also caught below.
            block().apply {
                if (isSuccess) {
                    success?.invoke(this)
                } else {
                    throw AppException(responseCode, responseMessage)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val exception = ExceptionHandle.handleException(e)
            if (error == null) {
                if (exception.errCode != 401) {
                    ToastUtils.showLong(exception.errorMsg)
                }
            } else {
                error.invoke(exception)
            }
            // Any failure yields null, so callers must treat null as failure.
            null
        }

    abstract override fun createModel(): BaseMvvmModel?
}
