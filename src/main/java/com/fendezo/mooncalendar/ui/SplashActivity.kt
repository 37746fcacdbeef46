/*
 * Opens MainActivity immediately on creation and finishes itself, so it never stays on the back
 * stack.
 */
package com.fendezo.mooncalendar.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.startActivity

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity<MainActivity>()
        finish()
    }
}
