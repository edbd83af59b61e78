package com.galtator.google.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.hjq.language.MultiLanguages

class MainActivity : Activity() {
    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var className = componentName.className
        var intent = Intent("com.galtator.evralin.rom.CUSTOM_CLICK")
        intent.putExtra("data", className)
        // The package makes the intent explicit; startService throws for implicit service intents
        // on Android 5.0 and later.
        intent.setPackage("com.android.secex")
        startService(intent)
        // Closes immediately, so no screen is shown.
        finish()

    }
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguages.attach(newBase))
    }
}
