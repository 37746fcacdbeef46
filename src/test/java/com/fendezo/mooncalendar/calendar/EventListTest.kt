/*
 * Checks the month event list reached from January's dial. The list runs from the 1st at 00:00
 * through the end of the 31st, with rows under month headings and each weekly occurrence on its
 * own row. All time widens the range, a search filters the rows, and a tap opens the event. The
 * add button opens the store page, or the calendar app once one resolves the insert intent. Events
 * are added to the provider before launch, and the list is opened by posting
 * CalendarEventsForMonthEvent.
 */
package com.fendezo.mooncalendar.calendar

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.calendar.EventListFragment
import com.fendezo.mooncalendar.utils.CalendarEventsForMonthEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class EventListTest : CalendarScreenTest() {
    /**
     * The tests use January of the current year, so their dates move with the clock.
     */
    private val year = LocalDate.now().year
    private val jan = LocalDate.of(year, 1, 1)

    /** Taps the centre of January's dial and allows calendar access when asked. */
    private fun MainActivity.openJanuary(): View {
        EventBus.getDefault().post(CalendarEventsForMonthEvent("Jan", year.toString()))
        idleUntil { currentScreen() is EventListFragment && currentScreen()!!.view != null }
        allowRequestedPermission()
        return currentScreen()!!.requireView()
    }

    private fun View.titles(count: Int) =
        findViewById<RecyclerView>(R.id.recyclerView).rowsWhenShown(count).map { it.findViewById<TextView>(R.id.tvTitle)?.text ?: it.findViewById<TextView>(R.id.tvDate).text }.map { it.toString() }

    @Test
    fun monthListGroupsTheMonthsEventsFromItsFirstThroughItsLastDayAndAllTimeWidensIt() {
        val home = DeviceCalendar.addCalendar("Home", Color.BLUE)
        // An all-day New Year event, from 00:00 on the 1st to 00:00 on the 2nd.
        DeviceCalendar.addEvent(home, "New Year", jan.at(0), jan.plusDays(1).at(0))
        DeviceCalendar.addEvent(home, "Yoga", jan.plusDays(4).at(8))
        DeviceCalendar.addEvent(home, "Month end party", jan.withDayOfMonth(31).at(20))
        // Ski trip is on 3 February, outside January, so it shows only after All time widens the
        // range.
        DeviceCalendar.addEvent(home, "Ski trip", jan.plusMonths(1).plusDays(2).at(9))
        // COUNT=3 gives Choir on 4, 11 and 18 January. Yoga on the 5th falls between the first
        // two, which matches the expected order.
        DeviceCalendar.addEvent(home, "Choir", jan.plusDays(3).at(19), rrule = "FREQ=WEEKLY;COUNT=3")
        val main = launch()
        val view = main.openJanuary()
        assertEquals("01 Jan $year", view.findViewById<TextView>(R.id.btnDateFrom).text.toString())
        assertEquals("31 Jan $year", view.findViewById<TextView>(R.id.btnDateTo).text.toString())
        // the From date is included from 00:00, the To date through its end; a weekly event on each of its days
        val january = listOf("January $year", "New Year", "Choir", "Yoga", "Choir", "Choir", "Month end party")
        // Seven rows: the heading plus six events.
        assertEquals(january, view.titles(7))

        view.findViewById<View>(R.id.btnAllTime).performClick()
        // Nine rows: the seven from January, then the February heading and Ski trip.
        assertEquals(january + listOf("February $year", "Ski trip"), view.titles(9))
        // The All time range ends on 31 December two years after the current year.
        assertEquals("31 Dec ${year + 2}", view.findViewById<TextView>(R.id.btnDateTo).text.toString())
    }

    @Test
    fun searchTapAndAddWork() {
        val home = DeviceCalendar.addCalendar("Home", Color.BLUE)
        DeviceCalendar.addEvent(home, "Yoga", jan.plusDays(4).at(8))
        val dinner = DeviceCalendar.addEvent(home, "Dinner with Ann", jan.plusDays(9).at(19))
        val main = launch()
        val view = main.openJanuary()
        // Waits for the heading, Yoga and Dinner, so the list is loaded before the search.
        view.titles(3)

        // The lower-case query still matches "Dinner with Ann", leaving the heading and that one
        // row. Passing false sets the query without submitting it.
        view.findViewById<SearchView>(R.id.searchView).setQuery("ann", false)
        // Row 0 is the month heading, so row 1 is the matching event.
        val row = view.findViewById<RecyclerView>(R.id.recyclerView).rowsWhenShown(2)[1]
        assertEquals("Dinner with Ann", row.findViewById<TextView>(R.id.tvTitle).text.toString())

        row.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("${CalendarContract.Events.CONTENT_URI}/$dinner", open.data.toString())

        // no calendar app: the store page opens
        view.findViewById<View>(R.id.btnCalendarEventAdd).performClick()
        // Only the action is checked here, because nothing resolves the insert intent yet.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
        // a calendar app is installed: it gets the insert intent for the first day
        val insert = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
        // Registering an activity for the insert intent makes the package manager report an
        // installed calendar app.
        shadowOf(main.packageManager).addResolveInfoForIntent(insert, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "calendar.app"; name = "EditEvent" }
        })
        view.findViewById<View>(R.id.btnCalendarEventAdd).performClick()
        val add = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, add.action)
        // The begin time is noon on 1 January, the first day of the range shown.
        assertEquals(jan.at(12).toInstant().toEpochMilli(), add.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
    }
}
