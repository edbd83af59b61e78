package com.galtator.google.intent

import android.app.Application
import android.content.Context

import com.hjq.language.MultiLanguages

class IntentApp :Application(){
    override fun onCreate() {
        super.onCreate()
        initMultiLanguages()
    }

    override fun attachBaseContext(base: Context) {
        // Wrapping here applies the chosen language before any resource lookup uses this context.
        super.attachBaseContext(MultiLanguages.attach(base))
    }
    private fun initMultiLanguages(){
        MultiLanguages.init(this);
    }
}
