package com.galtator.google.lib_common.constant

import com.galtator.google.lib_common.utils.AppConfig

object ConstantConfig {

    /**
     * 请求成功
     */
    const val STATE_SUCCESS = 0

    /**
     * 抛出账号未登录状态
     */
    const val STATE_NOT_LOGIN = 1

    /**
     * 返回数据为空
     */
    const val STATE_EMPTY_LIST = 2

    /**
     * 网络请求异常
     */
    const val STATE_NETWORK_ERROR = 3

    const val ARG1 = "arg1"
    const val ARG2 = "arg2"
    const val ARG3 = "arg3"
    const val ARG4 = "arg4"

    /**
     * Chosen once, on first access. Later changes to AppConfig.isRelease() do not switch the base
     * URL. The system property backend.url, when set, points the app at another backend (a local
     * one in runs and tests).
     */
    val URL: HttpUrlConfig by lazy {
        val url = System.getProperty("backend.url")
        if (url != null) {
            object : HttpUrlConfig { override fun baseUrl() = url }
        } else if (AppConfig.isRelease()){
            ReleaseHttpUrlConfig
        }else{
            DebugHttpUrlConfig
        }
    }
}
