/*
 * Runs once per process before any screen. It starts Firebase with analytics collection on,
 * registers the RxPaparazzo picker and loads the ThreeTen time-zone data, so the later calls here
 * can rely on them.
 */
package com.fendezo.mooncalendar

import android.app.Application
import android.os.StrictMode
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import io.reactivex.plugins.RxJavaPlugins

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true)

        RxPaparazzo.register(this)
        AndroidThreeTen.init(this)

        // A builder with no detections set, so this replaces the VM policy with one that checks
        // nothing.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

        // Errors that RxJava cannot deliver are printed instead of going to the thread's uncaught
        // handler.
        RxJavaPlugins.setErrorHandler { e -> e.printStackTrace() }
    }
}
