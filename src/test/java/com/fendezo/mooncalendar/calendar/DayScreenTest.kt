/*
 * Checks the day screen. Opening a past day shows its date in a fixed English format and the two
 * tabs, the back button returns to the year view, and the Today button opens today's screen. The
 * add button switches the pager to the Calendar page and starts an insert intent that begins at
 * that day's local noon. Paid sign-in comes before openDay so the day gate lets any day open.
 */
package com.fendezo.mooncalendar.calendar

import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.ui.calendar.CalendarFragment
import com.fendezo.mooncalendar.ui.calendar.today.TodayContainerFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class DayScreenTest : CalendarScreenTest() {
    /**
     * Produces headers such as "Mon 5 Jan, 2026". Locale.ENGLISH keeps the day and month names the
     * same whatever the device locale is.
     */
    private val header = DateTimeFormatter.ofPattern("EEE d MMM, yyyy", Locale.ENGLISH)

    @Test
    fun tappingADayOpensItsScreenWithTheTwoPagesAndBackReturnsToTheYear() {
        val main = launch()
        beginPaidSignedIn()
        // Forty days back is a day other than today, so the check covers a day opened from the
        // year view.
        val day = LocalDate.now().minusDays(40)
        val screen = main.openDay(day)
        val view = screen.requireView()
        assertEquals(day.format(header), view.findViewById<TextView>(R.id.tvDate).text.toString())
        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("The moon", "Calendar"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        view.findViewById<View>(R.id.btnBack).performClick()
        idleUntil { main.currentScreen() is CalendarFragment }
    }

    @Test
    fun todayButtonOpensTodaysScreen() {
        val main = launch()
        main.currentScreen()!!.requireView().findViewById<View>(R.id.btnToday).performClick()
        // idleFor moves the looper clock forward by 250 ms so that delayed main-thread work runs,
        // which idling alone would not reach.
        idleFor(250)
        idleUntil { main.currentScreen() is TodayContainerFragment }
        assertEquals(LocalDate.now().format(header),
            main.currentScreen()!!.requireView().findViewById<TextView>(R.id.tvDate).text.toString())
    }

    @Test
    fun addButtonShowsTheCalendarPageAndStartsTheInsertIntentForThatDay() {
        val main = launch()
        beginPaidSignedIn()
        val day = LocalDate.now().plusDays(3)
        val view = main.openDay(day).requireView()
        view.findViewById<View>(R.id.btnCalendarEventAdd).performClick()
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }

        // Item 1 is the Calendar page, matching the tab order checked in the first test.
        assertEquals(1, view.findViewById<ViewPager>(R.id.viewPager).currentItem)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.data)
        // The begin time is local noon of the day, the same instant that openDay posts in
        // DayScreenForDate.
        assertEquals(day.at(12).toInstant().toEpochMilli(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
    }
}
