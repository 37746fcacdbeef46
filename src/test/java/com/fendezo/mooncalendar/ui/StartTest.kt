/*
 * Checks a cold start under Robolectric. The splash hands off to MainActivity and finishes.
 * MainActivity then comes up on the calendar tab of a five-item bottom bar, having finished its
 * start work: moon events loaded into the Lookup singleton, BootService started, and one repeating
 * alarm set that fires RefreshWidgetService. Services and alarms are read from shadows of the
 * application, not of either activity, because that is where the started service and the alarm are
 * checked.
 */
package com.fendezo.mooncalendar.ui

import android.app.AlarmManager
import android.content.Context
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.calendar.CalendarFragment
import com.fendezo.mooncalendar.utils.BootService
import com.fendezo.mooncalendar.utils.Lookup
import com.fendezo.mooncalendar.utils.RefreshWidgetService
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashOpensMainWhichShowsTheCalendarTabAndRunsItsStartWork() {
        // setup() drives the splash through create, start and resume, so anything it starts in
        // those steps is recorded on its shadow.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Robolectric only records the started intent and launches nothing, which is why
        // MainActivity is launched separately below.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = launchMain().get()
        val bar = main.findViewById<BottomNavigationView>(R.id.navigationBar)
        assertEquals(5, bar.menu.size())
        assertEquals(R.id.navigation_calendarFragment, bar.selectedItemId)
        assertTrue(main.currentScreen() is CalendarFragment)

        // onCreate ran to its end: moon events loaded, the daily check started, the widget alarm set
        assertTrue(Lookup.getInstance().moonEventsForDate(1767434753).any { it.title == "Full Moon" })
        val app = RuntimeEnvironment.getApplication()
        assertEquals(BootService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // single() throws if no alarm or more than one was scheduled, so this also proves exactly
        // one alarm was set.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        // A third of INTERVAL_FIFTEEN_MINUTES is 900000 / 3 = 300000 ms, a five-minute repeat.
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES / 3, alarm.interval)
        // The alarm holds a PendingIntent; its shadow's savedIntent exposes the wrapped intent so
        // its target class can be compared.
        assertEquals(RefreshWidgetService::class.java.name,
            shadowOf(alarm.operation).savedIntent.component!!.className)
    }
}
