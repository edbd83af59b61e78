package com.galtator.google.lib_common.http.exception

import app.AppContextHolder
import com.galtator.google.common_i18n.R
import com.galtator.google.lib_common.constant.ConstantConfig
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import java.io.IOException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLException
import retrofit2.HttpException

object ExceptionHandle {

    /**
     * An AppException (a failed envelope) passes as it is; a thrown error becomes one with the
     * message of its kind. Timeout and SSL are checked before the other IO errors they extend.
     */
    fun handleException(e: Throwable): AppException = when (e) {
        is AppException -> e
        is SocketTimeoutException -> error(ConstantConfig.STATE_NETWORK_ERROR, R.string.error_timeout)
        is SSLException -> error(ConstantConfig.STATE_NETWORK_ERROR, R.string.error_ssl)
        is JsonParseException, is MalformedJsonException -> error(-1, R.string.error_parse)
        is IOException, is HttpException -> error(ConstantConfig.STATE_NETWORK_ERROR, R.string.error_network)
        else -> error(-1, R.string.error_unknown)
    }

    private fun error(code: Int, message: Int) = AppException(code, AppContextHolder.getString(message))
}
