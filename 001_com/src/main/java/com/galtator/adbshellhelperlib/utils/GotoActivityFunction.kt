/*
 * Activity extensions that open system settings screens. The accessibility list opens directly,
 * while developer options go through a chain of fallbacks. Each next intent is tried only if
 * starting the previous one threw.
 */
package com.galtator.adbshellhelperlib.utils

import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.gotoAccessibilitySettings() {
    val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
    startActivity(intent)
}

fun AppCompatActivity.gotoDeveloperOption(vararg flags: Int?) {
    try {
        val intent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
        // Null entries in flags are skipped, so callers can pass optional flags without filtering
        // them first.
        flags.forEach {
            if (it != null) {
                intent.addFlags(it)
            }
        }
        startActivity(intent)
    } catch (e: Exception) {
        try {
            val componentName =
                ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings")
            val intent3 = Intent()
            intent3.component = componentName
            intent3.action = "android.intent.action.View"
            startActivity(intent3)
        } catch (e2: Exception) {
            // If this last attempt also throws, the exception is swallowed and no screen opens.
            try {
                val intent4 = Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS")
                startActivity(intent4)
            } catch (exception: Exception) {
            }
        }
    }

}
