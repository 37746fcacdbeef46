/*
 * Tests MainActivity's calendar screen. It covers the year view of month dials, how years are
 * cached in prefs and shown offline, whether the year list keeps its scroll position after a trip
 * to the Today screen, and the gating of other days. Dials are read from the Epoxy adapter's copy
 * of models, so checks see what the controller built, not which rows are drawn. Loading is
 * asynchronous, so each step waits with idleUntil until the dial years and count match. The After
 * method clears entitlements so each test starts unpaid.
 */
package com.fendezo.mooncalendar.ui.calendar

import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import androidx.recyclerview.widget.RecyclerView
import com.fendezo.mooncalendar.calendar.idleFor
import com.fendezo.mooncalendar.ui.calendar.today.TodayContainerFragment
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.SubscribeActivity
import com.fendezo.mooncalendar.ui.common.views.CalendarViewModel_
import com.fendezo.mooncalendar.ui.login.LoginActivity
import com.fendezo.mooncalendar.utils.DayScreenForDate
import com.fendezo.mooncalendar.utils.prefs
import com.revenuecat.purchases.Purchases
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import org.threeten.bp.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class CalendarFragmentTest {

    @After
    fun unpaid() = Purchases.activeEntitlementsForTests.clear()

    /**
     * Looks inside the current screen's view; it throws if there is no current screen or it has no
     * view yet.
     */
    private fun MainActivity.view(id: Int): View = currentScreen()!!.requireView().findViewById(id)

    /** The years of the month dials shown, and how many dials. */
    private fun MainActivity.dials(): Pair<List<String>, Int> {
        // Every model is cast to CalendarViewModel_, so any other model type in the list fails the
        // cast.
        val models = ((view(R.id.recyclerView) as EpoxyRecyclerView).adapter as EpoxyControllerAdapter).copyOfModels
        // A full year gives (["2026"], 12); a cache holding one month of 2026 gives (["2026"], 1).
        return models.map { (it as CalendarViewModel_).year() }.distinct() to models.size
    }

    @Test
    fun yearViewOpensOnTheCurrentYearAndMovesBetweenYears() {
        val main = launchMain().get()
        // The year expected on opening is 2026.
        idleUntil { main.dials() == (listOf("2026") to 12) }
        assertEquals("2026", (main.view(R.id.selectorYear) as Spinner).selectedItem)

        // Each arrow moves one year: 2026 to 2025, then 2024, then forward to 2025.
        main.view(R.id.backwards_button).performClick()
        idleUntil { main.dials() == (listOf("2025") to 12) }
        main.view(R.id.backwards_button).performClick()
        idleUntil { main.dials() == (listOf("2024") to 12) }
        main.view(R.id.forwards_button).performClick()
        idleUntil { main.dials() == (listOf("2025") to 12) }

        val spinner = main.view(R.id.selectorYear) as Spinner
        // A touch-down reaches the spinner before its selection changes, so the change follows
        // user input rather than arriving alone.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Index 2 in the spinner's list is expected to be 2020.
        spinner.setSelection(2)
        idleUntil { main.dials() == (listOf("2020") to 12) }
    }

    @Test
    fun yearsAreCachedUnderOneKeyAndShownOfflineFromIt() {
        val app = RuntimeEnvironment.getApplication()
        // a cached copy of this year (one month only) is kept at start instead of the bundled one
        val cached = """{"data":{"year":{"name":"2026","months":[{"name":"May","position":4,"days":[]}]}}}"""
        // The cache key is "calendar_data" followed by the year; apply() makes the value readable
        // at once, before the launch.
        app.prefs.edit().putString("calendar_data2026", cached).apply()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetworkInfo
        // With no active network the start can only use stored data; the original network info is
        // kept to restore it below.
        shadowOf(connectivity).setActiveNetworkInfo(null)

        val main = launchMain().get()
        // One dial, not twelve, shows the cached one-month copy was shown.
        idleUntil { main.dials() == (listOf("2026") to 1) }
        // The stored string is unchanged after start, so the cached copy was kept, not
        // overwritten.
        assertEquals(cached, app.prefs.getString("calendar_data2026", ""))

        // a year fetched online is stored under its key and read back from it offline
        shadowOf(connectivity).setActiveNetworkInfo(online)
        main.view(R.id.backwards_button).performClick()
        idleUntil { main.dials() == (listOf("2025") to 12) }
        main.view(R.id.backwards_button).performClick()
        idleUntil { main.dials() == (listOf("2024") to 12) }
        // Offline again, so the twelve 2025 dials must come from what was stored when 2025 was
        // fetched online above.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        main.view(R.id.forwards_button).performClick()
        idleUntil { main.dials() == (listOf("2025") to 12) }
    }

    @Test
    fun theYearListIsWhereTheUserLeftItOnComingBack() {
        // a finger works the screen (touch mode: no view takes focus and scrolls itself into sight)
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true)
        val main = launchMain().get()
        idleUntil { main.dials() == (listOf("2026") to 12) }
        val list = main.view(R.id.recyclerView) as RecyclerView
        // Waits, 20 ms at a time, until the list has laid out children; the extra 200 ms lets
        // pending layout settle.
        idleUntil { idleFor(20); list.childCount > 0 }
        idleFor(200)
        // Scrolls by half the height minus the current offset; for example, height 800 and offset
        // 0 scroll by 400. The offset actually reached is read back, since the list may stop
        // short.
        list.scrollBy(0, list.height / 2 - list.computeVerticalScrollOffset())
        val offset = list.computeVerticalScrollOffset()

        main.view(R.id.btnToday).performClick()
        idleUntil { idleFor(20); main.currentScreen() is TodayContainerFragment }
        main.onBackPressed()
        // The wait also requires a new RecyclerView instance, so the offset check is made on a
        // recreated list, not the old one.
        idleUntil { idleFor(20); main.currentScreen() is CalendarFragment && main.view(R.id.recyclerView) !== list }
        idleFor(500)
        assertEquals(offset, (main.view(R.id.recyclerView) as RecyclerView).computeVerticalScrollOffset())
    }

    @Test
    fun anotherDayIsOpenOnlyToSubscribersWhoAreSignedIn() {
        val main = launchMain().get()
        // Three days ahead, so the posted date is never today.
        val otherDay = ZonedDateTime.now().plusDays(3)

        EventBus.getDefault().post(DayScreenForDate(otherDay))
        // Unpaid, posting the event opens SubscribeActivity.
        assertEquals(SubscribeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        Purchases.activeEntitlementsForTests.add("unlock_all")
        EventBus.getDefault().post(DayScreenForDate(otherDay))
        // With the entitlement but not signed in, the same event opens LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
