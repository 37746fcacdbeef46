/*
 * Adds one calendar and three evening events near today to the device calendar, then launches
 * SplashActivity and starts MainActivity with the intent the splash started. It waits until the
 * current screen's list has items and draws the whole window into a PNG. The calendar provider has
 * to be registered before the inserts, and the splash has to be set up before its started intent
 * can be read.
 */
package com.fendezo.mooncalendar

import android.content.ContentUris
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.CalendarContract
import com.airbnb.epoxy.EpoxyRecyclerView
import com.fendezo.mooncalendar.standin.CalendarProviderStandIn
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.LocalDate
import java.time.ZoneId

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
        // Reading TestServer.url starts the server on first use and sets SERVER_URL_PROPERTY, so
        // it has to run before any activity is built.
        println("moon-data server: ${TestServer.url}")
        // the device's calendar, with a calendar and a few events around today
        Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, CalendarContract.AUTHORITY)
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        // parseId takes the new row's id from the URI that insert returns, and the !! fails at
        // once if the provider gives none.
        val calendar = ContentUris.parseId(resolver.insert(CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Personal")
            put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF7986CB.toInt())
        })!!)
        // Each pair is a title and a number of days from today. For example, Dentist with 3 starts
        // at 18:00 local time three days from now.
        listOf("Yoga" to 0L, "Dinner with friends" to 1L, "Dentist" to 3L).forEach { (title, days) ->
            val start = LocalDate.now().plusDays(days).atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            resolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendar)
                put(CalendarContract.Events.TITLE, title)
                put(CalendarContract.Events.DTSTART, start)
                // Adding 3600000 ms makes each event last one hour.
                put(CalendarContract.Events.DTEND, start + 3600000)
            })
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The intent that the splash started becomes MainActivity's launch intent, so the app
        // opens the way a real launch would.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
        // If the screen, view, recycler or adapter is missing, the count is treated as 0.
        // idleUntil fails after its 15 s default.
        idleUntil { (main.currentScreen()?.view?.findViewById<EpoxyRecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) > 0 }
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        // PNG is lossless, so the quality of 100 has no effect. The path is relative to the
        // working directory.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("reached ${main.currentScreen()?.javaClass?.simpleName}; screen saved as ${file.absolutePath}")
    }
}
