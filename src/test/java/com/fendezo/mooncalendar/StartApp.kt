package com.fendezo.mooncalendar

import android.graphics.Bitmap
import android.graphics.Canvas
import com.airbnb.epoxy.EpoxyRecyclerView
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): launches the app as a user would, from SplashActivity, with the
 * backend stand-in running, and saves the screen it reaches as target/start.png. Not a test
 * (surefire runs it only when asked for by name).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        println("moon-data server: ${TestServer.url}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
        idleUntil { (main.currentScreen()?.view?.findViewById<EpoxyRecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("reached ${main.currentScreen()?.javaClass?.simpleName}; screen saved as ${file.absolutePath}")
    }
}
