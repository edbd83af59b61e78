/*
 * Release backend base URL, which ConstantConfig.URL picks when AppConfig.isRelease() is true and
 * no override is set.
 */
package com.galtator.google.lib_common.constant

object ReleaseHttpUrlConfig : HttpUrlConfig {

    override fun baseUrl(): String {
        return "https://backend-host.example/backend/"
    }
}
