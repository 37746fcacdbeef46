/*
 * Robolectric tests of the day screen's moon report, run on the calendar screen harness this class
 * extends. The first test seeds a cached report under the per-day preference key and opens the day
 * offline to see it. It then restores the network, reopens the day and waits until the backend's
 * report replaces that same key. The second test finds a ritual link span in the drawn forecast
 * text, taps it at its pixel position and collects the request posted on the default EventBus. The
 * third test switches a stored house string on and off and checks the birth-details button and
 * where it leads.
 */
package com.fendezo.mooncalendar.calendar

import android.content.Context
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.ui.calendar.today.TodayMoonFragment
import com.fendezo.mooncalendar.ui.common.views.MoonView
import com.fendezo.mooncalendar.utils.NavigateToRitualRequest
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.symbolFromSign
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, to touch a link where it is drawn
class MoonReportTest : CalendarScreenTest() {
    /**
     * A getter, so each use reads the preferences of the application Robolectric set up for the
     * running test.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().prefs

    /**
     * Hands the number of rows the caller will then read, by index or by destructuring, to
     * rowsWhenShown on the page's list.
     */
    private fun rows(page: TodayMoonFragment, count: Int) =
        page.requireView().findViewById<RecyclerView>(R.id.recyclerView).rowsWhenShown(count)

    /**
     * Turns the view's text into a plain String, so assertions compare strings rather than spanned
     * CharSequences.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun cachedReportFirstThenTheBackendsReportWithPhaseAndSignRowsAndTodaysPhaseStored() {
        val today = LocalDate.now()
        // The title is stored in mixed case and the assertion expects it upper-cased. The word
        // Cached is what the later wait looks for to tell this report from the backend's.
        prefs.edit().putString("moon_info_for_day_$today",
            """{"data":[{"title":"Cached Moon phase","forecast":"from the cache","symbol":"45","type":"phase"}]}""").apply()
        val main = launch()
        // The active network info is kept before it is cleared, so the same object can be put back
        // later.
        val connectivity = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = main.openDay(today).page<TodayMoonFragment>()
        // One row is read because the seeded JSON holds a single data entry.
        assertEquals("CACHED MOON PHASE", rows(offline, 1)[0].text(R.id.tvTitle))

        // Going back and reopening the day makes a new page load again, now with the network
        // restored.
        main.onBackPressed()
        shadowOf(connectivity).setActiveNetworkInfo(network)
        val page = main.openDay(today).page<TodayMoonFragment>()
        // The backend's report is written over the same key, so the wait ends once the cached
        // title is gone from it.
        idleUntil { !prefs.getString("moon_info_for_day_$today", "")!!.contains("Cached") }
        // Destructuring needs the first three rows, in the order phase, sign, daily forecast.
        val (phase, sign, daily) = rows(page, 3)
        val phaseTitle = phase.text(R.id.tvTitle)
        assertTrue(phaseTitle, phaseTitle.endsWith(" MOON PHASE"))
        assertEquals(View.VISIBLE, phase.findViewById<MoonView>(R.id.ivSymbol).visibility)
        // The phase row draws its symbol with MoonView and hides the text symbol, while the sign
        // row below shows its symbol as text.
        assertEquals(View.GONE, phase.findViewById<View>(R.id.tvInfoSymbol).visibility)
        assertTrue(phase.findViewById<MoonView>(R.id.ivSymbol).degrees in 0.0..360.0)
        assertTrue(sign.text(R.id.tvTitle).startsWith("MOON IN "))
        // The sign name is cut from the title and lower-cased before it is passed to
        // symbolFromSign, so a title of MOON IN ARIES would look up aries.
        val signName = sign.text(R.id.tvTitle).removePrefix("MOON IN ").lowercase()
        assertEquals(symbolFromSign(signName), sign.text(R.id.tvInfoSymbol))
        assertEquals("DAILY FORECAST", daily.text(R.id.tvTitle))
        // The stored current phase is the first word of the phase title in lower case, so a title
        // of FULL MOON PHASE would store full.
        assertEquals(phaseTitle.substringBefore(' ').lowercase(), prefs.getString("pref_current_phase", null))
    }

    /**
     * Collects, in arrival order, the ritualId of every NavigateToRitualRequest posted while an
     * instance is registered on the EventBus.
     */
    class RitualRequests {
        val ids = mutableListOf<String>()

        @Subscribe
        fun on(request: NavigateToRitualRequest) {
            ids += request.ritualId
        }
    }

    @Test
    fun aRitualNamedInTheForecastIsALinkThatAsksForThatRitual() {
        val main = launch()
        beginPaidSignedIn()
        // a full moon day of events.json: its phase forecast names the "full moon bath" ritual
        val fullMoon = Instant.ofEpochSecond(1767434753).atZone(ZoneId.systemDefault()).toLocalDate()
        val phase = rows(main.openDay(fullMoon).page(), 3)[0]
        val forecast = phase.findViewById<TextView>(R.id.tvDescription)
        val text = forecast.text as Spanned
        // single fails unless exactly one URLSpan in the forecast has that url, so a duplicated
        // link also fails the test.
        val span = text.getSpans(0, text.length, URLSpan::class.java).single { it.url == "full moon bath" }

        val requests = RitualRequests()
        // Unregistering in finally keeps this collector from hearing later tests' events, even
        // when an assertion fails.
        EventBus.getDefault().register(requests)
        try {
            // Two characters past the span's start puts the touch inside the link rather than on
            // its first edge.
            val offset = text.getSpanStart(span) + 2
            val layout = forecast.layout
            val line = layout.getLineForOffset(offset)
            // Layout coordinates are relative to the text area, so the total padding is added to
            // get view coordinates. y is the vertical middle of the line that holds the offset.
            val x = layout.getPrimaryHorizontal(offset) + forecast.totalPaddingLeft
            val y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + forecast.totalPaddingTop
            // A DOWN and then an UP at the same point, ten milliseconds apart, make one tap for
            // the TextView's touch handling.
            forecast.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
            forecast.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
            idleUntil { requests.ids.isNotEmpty() }
            // Exactly one request: the single tap produced one event, for that ritual.
            assertEquals(listOf("full moon bath"), requests.ids)
        } finally {
            EventBus.getDefault().unregister(requests)
        }
    }

    @Test
    fun birthDetailsButtonShowsOnlyWithoutHouseStringAndLeadsToSettings() {
        // With this house string stored, the button to add birth details stays hidden.
        prefs.edit().putString("house_string", "631152000,51.5,-0.1").apply()
        val main = launch()
        val withHouses = main.openDay(LocalDate.now()).page<TodayMoonFragment>()
        assertEquals(View.GONE, withHouses.requireView().findViewById<View>(R.id.btnBirthDetailsAdd).visibility)

        // Going back before the key is removed makes the next openDay build a new page that reads
        // the preferences without it.
        main.onBackPressed()
        prefs.edit().remove("house_string").apply()
        val page = main.openDay(LocalDate.now()).page<TodayMoonFragment>()
        val button = page.requireView().findViewById<View>(R.id.btnBirthDetailsAdd)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // The wait on the selected bottom-navigation item also covers a navigation that finishes
        // after performClick returns.
        idleUntil { main.findViewById<BottomNavigationView>(R.id.navigationBar).selectedItemId == R.id.navigation_settingsFragment }
    }
}
