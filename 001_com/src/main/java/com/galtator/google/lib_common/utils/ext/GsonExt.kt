/*
 * JSON helpers over one shared Gson singleton: parsing returns null on any exception instead of
 * throwing, and toJson turns null into an empty string.
 */
package com.galtator.google.lib_common.utils.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory

inline fun <reified T> String.fromJson(): T? {
    try {
        return GsonFactory.getSingletonGson().fromJson(this@fromJson, T::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

inline fun <reified T> String.fromJsonList(): List<T>? {
    try {
        // Builds the List<T> type so Gson creates T elements rather than generic maps, which needs
        // T to be reified.
        val type = TypeToken.getParameterized(List::class.java, T::class.java).type
        val result = GsonFactory.getSingletonGson().fromJson<Any>(this@fromJsonList, type)
        return result as? List<T>
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

fun getGson(): Gson {
    return GsonFactory.getSingletonGson()
}

fun Any?.toJson(): String {
    if (this == null) {
        return ""
    }
    return getGson().toJson(this)

}
