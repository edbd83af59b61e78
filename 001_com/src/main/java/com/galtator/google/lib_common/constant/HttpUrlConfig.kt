package com.galtator.google.lib_common.constant

/**
 * 服务端接口地址管理
 *
 */
interface HttpUrlConfig {

    /**
     * 返回 HostUrl
     * @return String
     */
    fun baseUrl(): String
}
