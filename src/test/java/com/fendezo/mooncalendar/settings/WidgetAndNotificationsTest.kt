/*
 * Exercises the home-screen widget and the daily moon-event notification check under Robolectric
 * against an HTTP server. The widget test creates a widget through the shadow AppWidgetManager and
 * waits for the provider to fill it. It compares each field with the server's widget_info reply,
 * then fires the app's scheduled alarm and runs the refresh service by hand to see the widget
 * filled again. A second widget test serves a copy of that reply with the weekday removed from its
 * date and points the app at it through SERVER_URL_PROPERTY. The notification test moves the
 * device clock with setToday and reads what runDailyCheck reports under each
 * moon_notifications_level, with the already_checked_on_ preference gating repeats.
 */
package com.fendezo.mooncalendar.settings

import android.app.AlarmManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.SystemClock
import android.widget.ImageView
import android.widget.TextView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.TestServer
import com.fendezo.mooncalendar.data.model.calendar.TodayMoonData
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.widget.WidgetProvider
import com.fendezo.mooncalendar.utils.BootService
import com.fendezo.mooncalendar.utils.BootShowNotificationService
import com.fendezo.mooncalendar.utils.RefreshWidgetService
import com.fendezo.mooncalendar.utils.SERVER_URL_PROPERTY
import com.fendezo.mooncalendar.utils.gsonUnix
import com.fendezo.mooncalendar.utils.prefs
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

/** threetenbp is instrumented so that its clock (LocalDate.now()) is Robolectric's, which a test sets. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["org.threeten.bp"])
class WidgetAndNotificationsTest {

    /**
     * The Robolectric application that the widget manager, alarms, services and preferences below
     * are all read from.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun anUpdateFillsTheWidgetFromWidgetInfoATapOpensTheAppAndTheRefreshReachesIt() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // The value is discarded; the property is read before the widget exists, so any work its
        // getter does happens before the provider's first update.
        TestServer.url
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.widget)
        // Re-reads the widget's current views on each call, so later checks see updates applied
        // after this point.
        fun text(viewId: Int) = widgets.getViewFor(id).findViewById<TextView>(viewId).text.toString()
        // The provider fills the widget asynchronously; an empty phase percent means it has not
        // written the widget yet.
        idleUntil { text(R.id.tvPhasePercent).isNotEmpty() }

        // Fetches the same endpoint the widget uses and parses it with the app's gsonUnix, so the
        // expectations follow the server's data instead of fixed values.
        val info = gsonUnix.fromJson(URL(TestServer.url + "widget_info").readText(), TodayMoonData::class.java)
            .infoObjectWrapper.infoObject
        // Parses the zone named in the reply's date string and formats the result in the JVM's
        // default zone, so the expected text matches whatever zone the test runs in.
        val next = SimpleDateFormat("dd MMM hh:mm a", Locale.ENGLISH)
            .format(SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(info.next!!.date)!!)
        assertEquals("Next Full Moon: $next", text(R.id.tvNextFullMoon))
        // Allows a difference of one point, so the widget may round the phase rather than truncate
        // it.
        assertTrue(Math.abs(text(R.id.tvPhasePercent).toInt() - info.phase) <= 1)
        // A moon-sun angle of 180 degrees splits the cycle: 180 and above must read waning, and
        // anything below must read waxing.
        assertEquals(if (info.moonSunDegrees >= 180) "waning" else "waxing", text(R.id.tvWaxWayne))
        assertTrue(text(R.id.tvMoonPhase).endsWith(" phase"))
        // Expects digits, a degree sign, digits, an apostrophe, a space and a capitalised word.
        assertTrue(Regex("\\d+°\\d+' [A-Z][a-z]+").matches(text(R.id.tvSign)))
        assertNotNull(widgets.getViewFor(id).findViewById<ImageView>(R.id.ivMoonPhase).drawable)

        widgets.getViewFor(id).findViewById<android.view.View>(R.id.container).performClick()
        // The tap's pending intent must start MainActivity, read from the application's queue of
        // started activities.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // the app's 5-minute alarm starts the refresh service, whose broadcast updates the widget
        launchMain()
        // single fails unless launching the app scheduled exactly one alarm.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        // Blanking the field lets the wait below prove that the refresh wrote it again, rather
        // than the first update.
        widgets.getViewFor(id).findViewById<TextView>(R.id.tvPhasePercent).text = ""
        // Clears earlier starts so that nextStartedService is the one the alarm caused.
        shadowOf(app).clearStartedServices()
        alarm.operation!!.send()
        val started = shadowOf(app).nextStartedService
        assertEquals(RefreshWidgetService::class.java.name, started.component!!.className)
        // Robolectric does not run the IntentService by itself, so the test builds it with the
        // started intent and calls handleIntent directly.
        Robolectric.buildIntentService(RefreshWidgetService::class.java, started).create().handleIntent()
        idleUntil { text(R.id.tvPhasePercent).isNotEmpty() }
    }

    @Test
    fun aNextDateWithoutItsWeekdayIsShownAsWell() {
        // RFC 1123 lets the weekday out: "02 Jan 2027 10:05:53 GMT"
        val reply = URL(TestServer.url + "widget_info").readText().replace(Regex("\"date\":\"\\w+, "), "\"date\":\"")
        // Keeps the stripped date so the expected text is built from exactly what the app
        // receives.
        val date = Regex("\"date\":\"([^\"]+)\"").find(reply)!!.groupValues[1]
        // Port 0 lets the OS pick a free loopback port; a backlog of 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every path answers 200 with the stripped reply; a length of 0 makes HttpServer send a
        // chunked body of any size.
        server.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { out -> out.write(reply.toByteArray()) } }
        server.start()
        try {
            // Keeps the scheme and host of TestServer.url and swaps in this server's port, so the
            // app's requests get the modified reply.
            System.setProperty(SERVER_URL_PROPERTY, TestServer.url.substringBeforeLast(':') + ":${server.address.port}/")
            val widgets = shadowOf(AppWidgetManager.getInstance(app))
            val id = widgets.createWidget(WidgetProvider::class.java, R.layout.widget)
            fun shown() = widgets.getViewFor(id).findViewById<TextView>(R.id.tvNextFullMoon).text.toString()
            idleUntil { shown().isNotEmpty() }
            // The parse pattern has no "EEE, " prefix, to match the stripped form.
            val next = SimpleDateFormat("dd MMM hh:mm a", Locale.ENGLISH)
                .format(SimpleDateFormat("dd MMM yyyy HH:mm:ss z", Locale.ENGLISH).parse(date)!!)
            assertEquals("Next Full Moon: $next", shown())
        } finally {
            // This runs in finally, so the server is stopped and TestServer.url is read again even
            // when an assertion fails.
            server.stop(0)
            TestServer.url
        }
    }

    /** Moves the device clock to noon (local) of [date]. */
    private fun setToday(date: LocalDate) {
        // setCurrentTimeMillis returns whether the clock was set, so a rejected move fails the
        // test. Noon keeps the instant well inside the day, so converting it back in the same zone
        // gives date again.
        assertTrue(SystemClock.setCurrentTimeMillis(
            date.atTime(LocalTime.NOON).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()))
    }

    /** Runs the daily check as MainActivity starts it; answers the notifications it had shown, with their channels' importance. */
    private fun runDailyCheck(): List<Pair<String, Int>> {
        // Clears earlier starts so the loop sees only the services that this BootService creation
        // starts.
        shadowOf(app).clearStartedServices()
        Robolectric.buildService(BootService::class.java).create()
        // Drains the started-service queue. Each entry must be the notification service and is run
        // by hand, since Robolectric does not run started services on its own.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            assertEquals(BootShowNotificationService::class.java.name, intent.component!!.className)
            // startCommand is called with flags 0 and start id 1.
            Robolectric.buildService(BootShowNotificationService::class.java, intent).create().startCommand(0, 1)
        }
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Pairs each notification's "title / text" with its channel's importance, so the test
        // checks that a notification would be visible and not merely posted.
        val shown = shadowOf(manager).allNotifications.map {
            it.extras.getString("android.title")!! + " / " + it.extras.getString("android.text") to
                manager.getNotificationChannel(it.channelId).importance
        }
        // Cancelling empties the shadow's notification list, so each call reports only what that
        // run posted.
        manager.cancelAll()
        return shown
    }

    @Test
    fun aMoonEventIsNotifiedOnItsDayOrTheDayBeforeOnceADayAndNeverWhenSetSo() {
        // events.json: Full Moon on 2026-01-03 (10:05 UTC); the quarter before is on 2025-12-27
        val fullMoon = org.threeten.bp.Instant.ofEpochSecond(1767434753).atZone(ZoneId.systemDefault()).toLocalDate()
        val visible = NotificationManager.IMPORTANCE_DEFAULT

        setToday(fullMoon.minusDays(1))
        // With the level left at its default, nothing is posted on the day before. That day's flag
        // is removed next so that the second run is not skipped as already checked.
        assertEquals(emptyList<Pair<String, Int>>(), runDailyCheck())
        app.prefs.edit().putString("moon_notifications_level", "day_before").remove("already_checked_on_${fullMoon.minusDays(1)}").apply()
        assertEquals(listOf("Full Moon / Tomorrow" to visible), runDailyCheck())

        setToday(fullMoon)
        // With the level set to never, nothing is posted and the day is not marked, so changing
        // the level later the same day still notifies.
        app.prefs.edit().putString("moon_notifications_level", "never").apply()
        assertEquals(emptyList<Pair<String, Int>>(), runDailyCheck())
        assertFalse(app.prefs.getBoolean("already_checked_on_$fullMoon", false))

        app.prefs.edit().putString("moon_notifications_level", "exact_time").apply()
        assertEquals(listOf("Full Moon / Today" to visible), runDailyCheck())
        // The flag keyed by the local date is set once a notification for that day has been shown.
        assertTrue(app.prefs.getBoolean("already_checked_on_$fullMoon", false))
        // once a day
        assertEquals(emptyList<Pair<String, Int>>(), runDailyCheck())
    }
}
