/*
 * Checks how device calendar events reach the screens. The day's Calendar page lists the provider
 * events that start that day, including recurring occurrences and moon rows, with the all-day
 * event first. The year view's dials mark event days in white, excluded calendars drop out, an
 * empty day shows its empty text, and stored moonrise and moonset both appear. Events go into
 * CalendarProviderStandIn through DeviceCalendar before launch, and each day page is reached
 * through openDay, the Calendar tab and a granted permission.
 */
package com.fendezo.mooncalendar.calendar

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyControllerAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.ui.common.views.CalendarViewModel_
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.calendar.today.TodayCalendarFragment
import com.fendezo.mooncalendar.utils.Lookup
import com.fendezo.mooncalendar.utils.prefs
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class DeviceEventsTest : CalendarScreenTest() {
    private val prefs get() = RuntimeEnvironment.getApplication().prefs
    /**
     * The local date of this instant is the day expected to have a Full Moon row, and the other
     * days are offsets from it.
     */
    private val fullMoon = Instant.ofEpochSecond(1767434753).atZone(ZoneId.systemDefault())

    /** Opens the day, shows its Calendar page and allows calendar access when asked. */
    private fun MainActivity.calendarPage(day: LocalDate): Fragment {
        val screen = openDay(day)
        screen.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        // allowRequestedPermission returns at once if access is already granted, so the second
        // call in a test does nothing.
        allowRequestedPermission()
        return screen.page<TodayCalendarFragment>()
    }

    private fun Fragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theDaysProviderEventsAndMoonEventsShowAndATapOpensTheEvent() {
        val home = DeviceCalendar.addCalendar("Home", Color.BLUE)
        val day = fullMoon.toLocalDate()
        // This event runs until 00:30 on the day itself, yet it is left out of the expected rows,
        // so the day lists only events that start within it.
        DeviceCalendar.addEvent(home, "Late yesterday", day.minusDays(1).at(23, 30))
        val dentist = DeviceCalendar.addEvent(home, "Dentist", day.at(10, 15))
        // Runs from 00:00 to the next 00:00, which the page shows as All day and sorts first.
        DeviceCalendar.addEvent(home, "Whole day", day.at(0), day.plusDays(1).at(0))
        // Starts exactly at the next midnight, so the day's end is exclusive.
        DeviceCalendar.addEvent(home, "Next day", day.plusDays(1).at(0))
        // a weekly event shows on each of its days, not only on its first
        DeviceCalendar.addEvent(home, "Choir", day.minusWeeks(2).at(18), rrule = "FREQ=WEEKLY")
        val main = launch()
        beginPaidSignedIn()

        // Expects four rows: Dentist, Whole day, the Choir occurrence two weeks after its first
        // date, and Full Moon.
        val rows = main.calendarPage(day).list().rowsWhenShown(4)
        val byTitle = rows.associateBy { it.text(R.id.tvTitle) }
        assertEquals(setOf("Dentist", "Whole day", "Choir", "Full Moon"), byTitle.keys)
        assertEquals("Whole day", rows.first().text(R.id.tvTitle))
        assertEquals("All day", byTitle.getValue("Whole day").text(R.id.tvDate))
        // The time is formatted with the pattern the app reads from clock_format, so the check
        // holds for either clock setting.
        val clock = DateTimeFormatter.ofPattern(prefs.getString("clock_format", "")!!)
        assertEquals(day.at(10, 15).format(clock), byTitle.getValue("Dentist").text(R.id.tvDate))
        // Moon rows take no clicks, while provider rows open their event.
        assertFalse(byTitle.getValue("Full Moon").isClickable)

        byTitle.getValue("Dentist").performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The URI ends with the id that addEvent returned for Dentist.
        assertEquals("${CalendarContract.Events.CONTENT_URI}/$dentist", intent.data.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theYearViewMarksDaysWithEventsInWhiteThatStandsOutFromItsBackground() {
        val home = DeviceCalendar.addCalendar("Home", Color.BLUE)
        DeviceCalendar.addEvent(home, "Haircut", LocalDate.of(2025, 1, 10).at(10))
        DeviceCalendar.addEvent(home, "Concert", LocalDate.of(2025, 1, 22).at(20))
        val main = launch()
        // Grants READ_CALENDAR directly and loads events through Lookup, so no permission request
        // is involved.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_CALENDAR)
        Lookup.getInstance().loadCalendarEvents(main)
        main.awaitYearView()
        val screen = main.currentScreen()!!.requireView()
        // The backwards button moves the dials one year back. The wait then holds until every dial
        // model reports 2025, the year of both events.
        screen.findViewById<View>(R.id.backwards_button).performClick()
        val dials = screen.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { idleFor(20); (dials.adapter as EpoxyControllerAdapter).copyOfModels.all { (it as CalendarViewModel_).year() == "2025" } }
        dials.scrollToPosition(0) // January
        // January's dial has to be laid out before drawing, or the white marks would be missing
        // from the bitmap.
        idleUntil { idleFor(20); dials.findViewHolderForAdapterPosition(0)?.itemView?.isLaidOut == true }

        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val pixels = IntArray(dials.width * dials.height)
        // Copies only the list's rectangle out of the screen bitmap, using the list's width as the
        // row stride.
        bitmap.getPixels(pixels, 0, dials.width, dials.left, dials.top, dials.width, dials.height)
        // the round dial leaves the list's corner to the screen's background
        assertNotEquals(Color.WHITE, bitmap.getPixel(dials.left + 1, dials.bottom - 2))
        // At least one white pixel inside the list shows that an event day was marked.
        assertTrue(pixels.count { it == Color.WHITE } > 0)
    }

    @Test
    fun excludedCalendarsAreLeftOutAndADayWithNothingShowsTheEmptyText() {
        val work = DeviceCalendar.addCalendar("Work", Color.RED)
        val home = DeviceCalendar.addCalendar("Home", Color.GREEN)
        val day = fullMoon.toLocalDate().plusDays(3) // no moon event of events.json
        DeviceCalendar.addEvent(work, "Standup", day.at(9))
        DeviceCalendar.addEvent(home, "Dinner", day.at(19))
        // Review falls on the next day and belongs to the excluded Work calendar, so that day ends
        // up with nothing.
        DeviceCalendar.addEvent(work, "Review", day.plusDays(1).at(9))
        // Written before launch, so the app already sees the exclusion when it first loads events.
        prefs.edit().putStringSet("excluded_calendar_ids", setOf(work.toString())).apply()
        val main = launch()
        beginPaidSignedIn()

        val page = main.calendarPage(day)
        assertEquals(listOf("Dinner"), page.list().rowsWhenShown(1).map { it.text(R.id.tvTitle) })
        // The empty text stays hidden whenever the list has rows.
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.tvEmpty).visibility)

        main.onBackPressed()
        val empty = main.calendarPage(day.plusDays(1))
        // rowsWhenShown(0) waits for an empty adapter with no child views and returns an empty
        // list.
        assertEquals(emptyList<View>(), empty.list().rowsWhenShown(0))
        assertEquals(View.VISIBLE, empty.requireView().findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test
    fun aDayWithMoonriseAndMoonsetShowsBoth() {
        // [check] gaps calendar.md Joins 3: moon rows share one Epoxy id
        val day = fullMoon.toLocalDate().plusDays(5)
        // Epoch seconds for 07:00 and 18:00 local time on that day, written as the moon_events
        // that the page is expected to read from rise_set_data.
        val rise = day.at(7).toEpochSecond()
        val set = day.at(18).toEpochSecond()
        prefs.edit().putString("rise_set_data",
            """{"data":{"moon_events":[{"type":"Moonrise","date":$rise},{"type":"Moonset","date":$set}]}}""").apply()
        val main = launch()
        beginPaidSignedIn()

        val rows = main.calendarPage(day).list().rowsWhenShown(2)
        // Both rows are expected, in time order.
        assertEquals(listOf("Moonrise", "Moonset"), rows.map { it.text(R.id.tvTitle) })
    }
}
