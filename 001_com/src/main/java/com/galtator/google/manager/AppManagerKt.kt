/*
 * Exposes isRTL, which is true for Hebrew, Arabic, Urdu or Uyghur and is re-read from the app
 * language on each access.
 */
@file:JvmName("AppManagerKt")

package com.galtator.google.manager

import com.hjq.language.MultiLanguages
import com.galtator.google.App

val isRTL: Boolean
    get() {
        val language = MultiLanguages.getAppLanguage(App.instance)
        return language.language == "iw" || language.language == "ar" || language.language == "ur" || language.language == "ug"
    }
