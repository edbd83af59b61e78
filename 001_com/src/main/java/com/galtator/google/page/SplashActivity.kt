/*
 * Routes launch to MainActivity or RegisterActivity by login state, then closes itself.
 */
package com.galtator.google.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galtator.google.manager.AppManager

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppManager.isLogin) {
            MainActivity.start(this)
        } else {
            RegisterActivity.start(this, true)
        }
        // Finishing removes the splash from the back stack.
        finish()
    }
}
