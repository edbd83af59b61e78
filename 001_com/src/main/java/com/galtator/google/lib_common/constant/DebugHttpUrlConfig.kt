/*
 * Debug backend base URL, which ConstantConfig.URL picks for non-release builds without an
 * override.
 */
package com.galtator.google.lib_common.constant

object DebugHttpUrlConfig : HttpUrlConfig {

    override fun baseUrl(): String {
        return "https://203.0.113.10:8443/backend/"
    }
}
