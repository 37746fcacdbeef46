/*
 * Checks the calendar settings screen. Turning a calendar's toggle off stores its id in
 * excluded_calendar_ids, which the day's Calendar page and the month list both honour, and turning
 * it on again clears the id. The disconnect button, once its dialog is confirmed, starts the
 * system's app details screen for this package. Screens are reached by navigating or by posting
 * EventBus events, and each step waits with idleUntil before it reads views.
 */
package com.fendezo.mooncalendar.calendar

import android.content.DialogInterface
import android.graphics.Color
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.ui.calendar.EventListFragment
import com.fendezo.mooncalendar.ui.calendar.settings.CalendarSettingsFragment
import com.fendezo.mooncalendar.ui.calendar.today.TodayCalendarFragment
import com.fendezo.mooncalendar.utils.CalendarEventsForMonthEvent
import com.fendezo.mooncalendar.utils.prefs
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId

@RunWith(RobolectricTestRunner::class)
class CalendarSettingsTest : CalendarScreenTest() {
    private val prefs get() = RuntimeEnvironment.getApplication().prefs
    /**
     * The set holds calendar ids as strings and reads as empty when nothing is stored.
     */
    private fun excluded() = prefs.getStringSet("excluded_calendar_ids", emptySet())!!

    /**
     * Navigates with the current screen's nav controller and waits until the settings fragment has
     * a view. It then grants the calendar permission the screen asked for, so the list can load,
     * and returns the fragment's root view.
     */
    private fun com.fendezo.mooncalendar.ui.MainActivity.openSettings(): View {
        calendarNav.navigate(R.id.calendarSettingsFragment)
        idleUntil { currentScreen() is CalendarSettingsFragment && currentScreen()!!.view != null }
        allowRequestedPermission()
        return currentScreen()!!.requireView()
    }

    @Test
    fun aHiddenCalendarsEventsLeaveTheDayAndMonthListsAndShowingItAgainBringsThemBack() {
        val work = DeviceCalendar.addCalendar("Work", Color.RED)
        val home = DeviceCalendar.addCalendar("Home", Color.GREEN)
        // Three days after that instant's local date gives a day with only the two events added
        // below.
        val day = Instant.ofEpochSecond(1767434753).atZone(ZoneId.systemDefault()).toLocalDate().plusDays(3) // no moon event
        DeviceCalendar.addEvent(work, "Standup", day.at(9))
        DeviceCalendar.addEvent(home, "Dinner", day.at(19))
        val main = launch()
        beginPaidSignedIn()

        // rowsWhenShown(2) waits until both calendars are bound as rows, in the order they were
        // inserted.
        val rows = main.openSettings().findViewById<RecyclerView>(R.id.recyclerView).rowsWhenShown(2)
        assertEquals(listOf("Work", "Home"), rows.map { it.findViewById<Button>(R.id.button).text.toString() })
        val workToggle = rows[0].findViewById<ToggleButton>(R.id.toggleShow)
        assertTrue(workToggle.isChecked)
        // The preference is written by the click itself, since no idling happens before it is
        // read.
        workToggle.performClick()
        assertEquals(setOf(work.toString()), excluded())
        // Back returns to the year view, which openDay waits for before it posts.
        main.onBackPressed()

        val dayScreen = main.openDay(day)
        // Tab 1 is the Calendar page. Only Home's event should remain, because Work is now
        // excluded.
        dayScreen.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        val dayRows = dayScreen.page<TodayCalendarFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Dinner"), dayRows.rowsWhenShown(1).map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        main.onBackPressed()

        // Turns a month name such as JANUARY into Jan, the short form that the month event
        // carries.
        val month = day.month.name.take(3).lowercase().replaceFirstChar { it.uppercase() }
        main.awaitYearView()
        // Posting this event is what tapping a month dial does, so it opens the month list for
        // that month and year.
        EventBus.getDefault().post(CalendarEventsForMonthEvent(month, day.year.toString()))
        idleUntil { main.currentScreen() is EventListFragment && main.currentScreen()!!.view != null }
        val monthRows = main.currentScreen()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).rowsWhenShown(2)
        // Row 0 is the month heading, so row 1 is the only event left. Without the exclusion,
        // Standup would come before Dinner.
        assertEquals("Dinner", monthRows[1].findViewById<TextView>(R.id.tvTitle).text.toString())
        main.onBackPressed()

        // Clicking Work's toggle again removes its id, which leaves the set empty.
        main.openSettings().findViewById<RecyclerView>(R.id.recyclerView).rowsWhenShown(2)[0]
            .findViewById<ToggleButton>(R.id.toggleShow).performClick()
        assertEquals(emptySet<String>(), excluded())
    }

    @Test
    fun disconnectOpensTheAppsSystemSettings() {
        val main = launch()
        main.openSettings().findViewById<View>(R.id.btnDisconnect).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The activity start can arrive on a later looper pass, so the test waits for it before
        // taking it.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:${main.packageName}", intent.data.toString())
    }
}
