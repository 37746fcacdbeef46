/*
 * Exercises MainActivity's bottom navigation. Switching tabs swaps container fragments and brings
 * a tab back as the same instances. The Intentions tab is gated on the "unlock_all" entitlement. A
 * HorizontalScrollViewCentered styling row reports the button it is scrolled to. JUnit makes a new
 * test instance per method, so the main field launches a fresh activity for each test. The After
 * method destroys it and clears any entitlement a test added, so the next test starts unpaid. Tab
 * changes go through the select extension, which idles the main looper so the fragment work a
 * selection posts has run before anything is asserted.
 */
package com.fendezo.mooncalendar.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.currentTab
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.common.views.HorizontalScrollViewCentered
import com.fendezo.mooncalendar.utils.navigation.containers.ContainerCalendarFragment
import com.fendezo.mooncalendar.utils.navigation.containers.ContainerIntentionsFragment
import com.fendezo.mooncalendar.utils.navigation.containers.ContainerSettingsFragment
import com.fendezo.mooncalendar.utils.navigation.containers.ContainerTasksFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.revenuecat.purchases.Purchases
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabsTest {

    /**
     * A controller, not the activity: tests call get() for the activity, and close() drives its
     * lifecycle.
     */
    private val main = launchMain()

    @After
    fun close() {
        Purchases.activeEntitlementsForTests.clear()
        // The lifecycle calls are chained in the order the platform would run them, ending in
        // destroy so no activity outlives its test.
        main.pause().stop().destroy()
    }

    private fun BottomNavigationView.select(item: Int) {
        selectedItemId = item
        // Setting selectedItemId only queues the fragment transaction; idling runs it, so the new
        // tab is current when the next line reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabsSwitchAndComeBackAsTheyWereLeft() {
        val main = main.get()
        val bar = main.findViewById<BottomNavigationView>(R.id.navigationBar)
        val calendarTab = main.currentTab()
        val calendarScreen = main.currentScreen()
        assertTrue(calendarTab is ContainerCalendarFragment)

        bar.select(R.id.navigation_tasksFragment)
        assertTrue(main.currentTab() is ContainerTasksFragment)
        bar.select(R.id.navigation_settingsFragment)
        assertTrue(main.currentTab() is ContainerSettingsFragment)
        // The left calendar container is detached, not removed, so it keeps its instance and its
        // inner screen for the return below.
        assertTrue(calendarTab!!.isDetached)

        bar.select(R.id.navigation_calendarFragment)
        // assertSame checks identity: the container and its inner screen must be the very objects
        // left, and the screen must be resumed again.
        assertSame(calendarTab, main.currentTab())
        assertSame(calendarScreen, main.currentScreen())
        assertTrue(calendarScreen!!.isResumed)
    }

    @Test
    fun aStylingRowReportsTheButtonItIsScrolledInto() {
        // Inflated with no parent, so nothing lays it out; it is measured and laid out by hand
        // below.
        val row = main.get().layoutInflater.inflate(R.layout.keyboard_styling_section_text_size, null) as HorizontalScrollViewCentered
        val selected = ArrayList<Int>()
        row.setSelectionListener(object : HorizontalScrollViewCentered.SelectionListener {
            override fun onSelected(selectedId: Int) { selected += selectedId }
        })
        // Width is fixed at exactly 100 px; height is unspecified so the row takes its content's
        // height.
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        row.layout(0, 0, 100, row.measuredHeight)
        val second = row.findViewById<View>(R.id.textSize2)
        // scrollX is set to textSize2's horizontal centre; for example, left 120 and width 60 give
        // scrollX 150. The list equality then requires exactly one report, of textSize2.
        row.scrollTo(second.left + second.width / 2, 0)
        assertEquals(listOf(R.id.textSize2), selected)
    }

    @Test
    fun intentionsTabAsksAnUnpaidUserToSubscribeAndReturnsToTheCalendar() {
        val main = main.get()
        val bar = main.findViewById<BottomNavigationView>(R.id.navigationBar)

        bar.select(R.id.navigation_intentionsFragment)
        // Choosing Intentions while unpaid starts SubscribeActivity for a result instead of
        // switching, so the calendar container stays current.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(SubscribeActivity::class.java.name, request.intent.component!!.className)
        assertEquals(237, request.requestCode)
        assertTrue(main.currentTab() is ContainerCalendarFragment)

        // A cancelled result comes back for that request; after idling, the bar's selection must
        // be back on the calendar item.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.navigation_calendarFragment, bar.selectedItemId)
        assertTrue(main.currentTab() is ContainerCalendarFragment)

        // a subscriber gets the tab
        Purchases.activeEntitlementsForTests.add("unlock_all")
        bar.select(R.id.navigation_intentionsFragment)
        assertTrue(main.currentTab() is ContainerIntentionsFragment)
    }
}
