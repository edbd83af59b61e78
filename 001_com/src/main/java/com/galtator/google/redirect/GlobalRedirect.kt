/*
 * Dispatches a redirect request to a handler chosen by its action string, and accepts either a
 * RedirectInfo object or its JSON text. The JSON overload parses the text and hands the result to
 * the object overload. The object overload picks an IRedirect through createImpl and passes it the
 * params map. Parse errors and anything the handler throws are swallowed.
 */
package com.galtator.google.redirect

import android.content.Context
import android.util.Log

import androidx.annotation.Keep

import com.galtator.google.lib_common.utils.ext.getGson

@Keep
object GlobalRedirect {

    /**
     * A null or empty action gives UnknownRedirect(null), and any unrecognized action is passed to
     * UnknownRedirect unchanged.
     */
    private fun createImpl(action: String?): IRedirect {
        if (!action.isNullOrEmpty()) {
            return when (action) {
                "start_activity" -> StartActivityRedirect()
                "start_lite_activity" -> StartLiteActivityRedirect()
                else -> UnknownRedirect(action)
            }
        }
        return UnknownRedirect(null)
    }

    /**
     * 执行跳转
     */
    fun redirect(context: Context, info: RedirectInfo?) {
        try {
            createImpl(info?.action)
                .handleRedirect(
                    context,
                    info?.params
                )
        } catch (throwable: Throwable) {
            // A Throwable from the handler is logged at info level and is not rethrown, so callers
            // never see a failed redirect.
            Log.i(
                "AD_Policy_Plugin",
                throwable.message,
                throwable
            )
        }
    }

    fun redirect(context: Context, infoJson: String?) {
        var info: RedirectInfo? = null
        if (infoJson != null) {
            // If the JSON is malformed, info stays null, so the request still goes through as
            // UnknownRedirect(null) with null params.
            try {
                info = getGson().fromJson(
                    infoJson,
                    RedirectInfo::class.java
                ) as RedirectInfo
            } catch (ignore: Exception) {
                //ignore
            }
        }
        redirect(context, info)
    }
}
