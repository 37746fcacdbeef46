package com.fendezo.mooncalendar.journal

import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.events.DateHeaderModel_
import com.fendezo.mooncalendar.data.epoxy.journal.JournalEntryModel_
import com.fendezo.mooncalendar.ui.calendar.today.journal.JournalSearchFragment
import com.fendezo.mooncalendar.utils.decode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class JournalSearchTest {
    private val app by lazy { JournalApp() }

    @After
    fun tearDown() = app.close()

    /** Seeds the user's entries, opens today's entry and goes to search with its button. */
    private fun openSearch(vararg entries: Pair<Date, String>): EpoxyRecyclerView {
        entries.forEach { (date, body) -> app.seed(date, body) }
        app.openEntry(Date())
        app.click(R.id.btnSearch)
        idleSettled { app.screen() is JournalSearchFragment }
        return app.screen().requireView().findViewById(R.id.recyclerView)
    }

    private fun EpoxyRecyclerView.shown(): List<String> = (adapter as EpoxyControllerAdapter).copyOfModels.map {
        if (it is DateHeaderModel_) it.dateLabel() else (it as JournalEntryModel_).body().decode()
    }

    /** Waits for the list (it loads in the background) to show these headers and entries. */
    private fun EpoxyRecyclerView.assertShows(vararg expected: String) {
        try {
            idleSettled { shown() == expected.toList() }
        } finally {
            assertEquals(expected.toList(), shown())
        }
    }

    private val walk = day(2019, 3, 10) to "Walk by the <b>Sea</b>"
    private val basil = day(2024, 6, 5) to "Planted basil"
    private val swim = day(2024, 6, 20) to "Sea swim at dawn"
    private val garden = day(2025, 2, 14) to "Moon garden"

    @Test
    fun listsEntriesNewestFirstByMonthAndFiltersByDatesAllTimeAndText() {
        val list = openSearch(walk, basil, swim, garden, day(2024, 6, 25) to "<br>")
        val view = app.screen().requireView()
        // the blank entry, and the empty one saved on leaving today's screen, are not listed
        list.assertShows("February 2025", "Moon garden", "June 2024", "Sea swim at dawn", "Planted basil",
            "March 2019", "Walk by the <b>Sea</b>")

        val search = view.findViewById<SearchView>(R.id.searchView)
        search.setQuery("SEA", false)
        list.assertShows("June 2024", "Sea swim at dawn", "March 2019", "Walk by the <b>Sea</b>")
        search.setQuery("b>", false)
        list.assertShows()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tvEmpty).visibility)
        search.setQuery("", false)

        app.click(R.id.btnDateFrom)
        pickDate(day(2024, 6, 1))
        app.click(R.id.btnDateTo)
        pickDate(day(2024, 6, 30))
        assertEquals("01 Jun 2024", view.findViewById<Button>(R.id.btnDateFrom).text)
        list.assertShows("June 2024", "Sea swim at dawn", "Planted basil")
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvEmpty).visibility)

        app.click(R.id.btnAllTime)
        assertEquals("1 Jan 2018", view.findViewById<Button>(R.id.btnDateFrom).text)
        assertEquals("31 Dec 2025", view.findViewById<Button>(R.id.btnDateTo).text)
        list.assertShows("February 2025", "Moon garden", "June 2024", "Sea swim at dawn", "Planted basil",
            "March 2019", "Walk by the <b>Sea</b>")
    }

    @Test
    fun tappedEntryOpensAndItsEditIsSaved() {
        val list = openSearch(walk, swim)
        list.assertShows("June 2024", "Sea swim at dawn", "March 2019", "Walk by the <b>Sea</b>")
        list.rows()[1].performClick()
        val entry = app.awaitEntry()
        idleSettled { entry.editor.html.endsWith("Sea swim at dawn") }
        entry.editor.pageSends(entry.editor.html + ", cold water")
        app.click(R.id.btnBack)
        idleSettled { app.screen() is JournalSearchFragment && app.entries().any { it.body == "Sea swim at dawn, cold water" } }
        app.screen().requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView)
            .assertShows("June 2024", "Sea swim at dawn, cold water", "March 2019", "Walk by the <b>Sea</b>")
        // the screens left behind raise no error
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun longPressDeleteRemovesTheEntry() {
        val list = openSearch(walk, swim)
        list.assertShows("June 2024", "Sea swim at dawn", "March 2019", "Walk by the <b>Sea</b>")
        assertTrue(list.rows()[3].performLongClick())
        (latestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idleSettled { app.entries().none { it.body == walk.second } }
        list.assertShows("June 2024", "Sea swim at dawn")
        assertTrue(app.entries().any { it.body == swim.second })
    }
}
