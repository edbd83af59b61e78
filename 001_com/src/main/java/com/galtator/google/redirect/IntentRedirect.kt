/*
 * Builds an Android Intent from a loosely typed parameter map and hands it to the subclass's
 * handleRedirect(Context, Intent), which decides how to launch it. The keys action, package, class
 * or class_name, data, type, flags and extras are each applied only when present and non-empty. A
 * failed cast stops the building, but the partly built intent is still passed on.
 */
package com.galtator.google.redirect

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.annotation.Keep

/**
 * Intent 跳转
 */
@Keep
abstract class IntentRedirect : IRedirect {
    override fun handleRedirect(context: Context, params: Map<String, Any?>?) {
        // With a null map nothing is built and the subclass is never called.
        params ?: return
        val intent = Intent()
        try {
            //动作
            val action = params["action"] as String?
            if (!action.isNullOrEmpty()) {
                intent.action = action
            }

            //指定包名
            val packageName = params["package"] as String?
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName)
            }
            //指定类名
            val className =
                (params["class"] ?: params["class_name"]) as String?
            if (!packageName.isNullOrEmpty() && !className.isNullOrEmpty()) {
                // The package restriction is cleared, so the intent is targeted only by the
                // explicit component.
                intent.setPackage(null)
                intent.component = ComponentName(packageName, className)
            }

            //数据
            val data = params["data"] as String?
            if (!data.isNullOrEmpty()) {
                intent.data = Uri.parse(data)
            }

            //类型
            val type = params["type"] as String?
            if (!type.isNullOrEmpty()) {
                intent.type = type
            }

            //标识
            val flags = params["flags"] as Int?
            if (flags != null) {
                // This replaces the intent's flags instead of adding to them.
                intent.flags = flags
            }

            //额外参数
            val extrasBundle = Bundle()
            val extras = params["extras"] as Map<*, *>?
            if (extras != null) {
                // Entries whose key is null or empty are skipped, and so are values of types not
                // listed below, such as nested maps or lists.
                for ((rawKey, value) in extras) {
                    //key
                    val key = rawKey as String?
                    if (key.isNullOrEmpty()) {
                        continue
                    }
                    //value
                    if (value == null || value is String) {
                        // A null value is stored as a null String under its key.
                        extrasBundle.putString(key, value as String?)
                    } else if (value is Int) {
                        extrasBundle.putInt(key, value)
                    } else if (value is Float) {
                        extrasBundle.putFloat(key, value)
                    } else if (value is Long) {
                        extrasBundle.putLong(key, value)
                    } else if (value is Char) {
                        extrasBundle.putChar(key, value)
                    } else if (value is Double) {
                        extrasBundle.putDouble(key, value)
                    } else if (value is Boolean) {
                        extrasBundle.putBoolean(key, value)
                    }
                }
            }
            // This is skipped if an earlier cast threw, so the intent then carries no extras.
            intent.putExtras(extrasBundle)
        } catch (e: Exception) {
            Log.e("AD_Policy_Plugin", e.message, e)
        }
        // This is reached even after a logged exception, with whatever fields were set before the
        // failure.
        handleRedirect(context, intent)
    }

    abstract fun handleRedirect(context: Context, intent: Intent)
}
