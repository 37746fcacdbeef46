/*
 * Drives the journal search screen under Robolectric. Each test seeds entries into the signed-in
 * test user's store through JournalApp, opens today's entry and taps its search button. It then
 * reads the Epoxy list by turning its models into strings: a month header becomes its label and an
 * entry becomes its decoded body. One ordered list of strings therefore checks grouping, order and
 * filtering together. The list fills in the background, so every check first waits with
 * idleSettled, and tearDown clears the billing entitlement that JournalApp added.
 */
package com.fendezo.mooncalendar.journal

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.events.DateHeaderModel_
import com.fendezo.mooncalendar.data.epoxy.journal.JournalEntryModel_
import com.fendezo.mooncalendar.ui.calendar.CalendarFragment
import com.fendezo.mooncalendar.ui.calendar.today.journal.JournalSearchFragment
import com.fendezo.mooncalendar.utils.decode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class JournalSearchTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own JournalApp,
     * built when first used.
     */
    private val app by lazy { JournalApp() }

    @After
    fun tearDown() = app.close()

    /** Seeds the user's entries, opens today's entry and goes to search with its button. */
    private fun openSearch(vararg entries: Pair<Date, String>): EpoxyRecyclerView {
        entries.forEach { (date, body) -> app.seed(date, body) }
        // Seeding comes first; today's entry screen is opened next because the search button is on
        // it.
        app.openEntry(Date())
        app.click(R.id.btnSearch)
        idleSettled { app.screen() is JournalSearchFragment }
        return app.screen().requireView().findViewById(R.id.recyclerView)
    }

    /**
     * Any model other than a DateHeaderModel_ or a JournalEntryModel_ fails the cast. seed stores
     * bodies encoded, so decode gives back the seeded text with its tags, e.g. "Walk by the
     * <b>Sea</b>".
     */
    private fun EpoxyRecyclerView.shown(): List<String> = (adapter as EpoxyControllerAdapter).copyOfModels.map {
        if (it is DateHeaderModel_) it.dateLabel() else (it as JournalEntryModel_).body().decode()
    }

    /** Waits for the list (it loads in the background) to show these headers and entries. */
    private fun EpoxyRecyclerView.assertShows(vararg expected: String) {
        // If the wait gives up by throwing, the assertEquals in finally throws in its place, so
        // the failure reports the expected list beside the one shown.
        try {
            idleSettled { shown() == expected.toList() }
        } finally {
            assertEquals(expected.toList(), shown())
        }
    }

    /**
     * day() gives noon local time on that date. This body keeps its HTML tags, so the search for
     * "b>" below shows that markup is not matched.
     */
    private val walk = day(2019, 3, 10) to "Walk by the <b>Sea</b>"
    private val basil = day(2024, 6, 5) to "Planted basil"
    private val swim = day(2024, 6, 20) to "Sea swim at dawn"
    private val garden = day(2025, 2, 14) to "Moon garden"
    private val notebook = day(2016, 8, 1) to "Old notebook"
    /**
     * A body that ends in an image tag which is never closed.
     */
    private val cut = day(2019, 3, 1) to "Tide notes<img src=\"file:/cut"

    @Test
    fun listsEntriesNewestFirstByMonthAndFiltersByDatesAllTimeAndText() {
        // The body "<br>" holds no text. Months are ordered newest first, and so are entries
        // within a month: in June 2024 the 20th comes before the 5th.
        val list = openSearch(walk, basil, swim, garden, notebook, day(2024, 6, 25) to "<br>")
        val view = app.screen().requireView()
        // the blank entry, and the empty one saved on leaving today's screen, are not listed
        list.assertShows("February 2025", "Moon garden", "June 2024", "Sea swim at dawn", "Planted basil",
            "March 2019", "Walk by the <b>Sea</b>", "August 2016", "Old notebook")

        val search = view.findViewById<SearchView>(R.id.searchView)
        // The upper-case query still matches "Sea swim" and the tagged "Sea", so matching ignores
        // case.
        search.setQuery("SEA", false)
        list.assertShows("June 2024", "Sea swim at dawn", "March 2019", "Walk by the <b>Sea</b>")
        search.setQuery("b>", false)
        // a new list starts empty before its entries arrive: wait for the empty text
        idleSettled { view.findViewById<View>(R.id.tvEmpty).visibility == View.VISIBLE }
        list.assertShows()
        search.setQuery("", false)

        // A range from 1 June to 30 June 2024 keeps only the entries of the 5th and the 20th.
        app.click(R.id.btnDateFrom)
        pickDate(day(2024, 6, 1))
        app.click(R.id.btnDateTo)
        pickDate(day(2024, 6, 30))
        assertEquals("01 Jun 2024", view.findViewById<Button>(R.id.btnDateFrom).text)
        list.assertShows("June 2024", "Sea swim at dawn", "Planted basil")
        assertEquals(View.GONE, view.findViewById<View>(R.id.tvEmpty).visibility)

        // all time is the whole history, as on opening
        app.click(R.id.btnAllTime)
        assertEquals("From", view.findViewById<Button>(R.id.btnDateFrom).text)
        assertEquals("To", view.findViewById<Button>(R.id.btnDateTo).text)
        list.assertShows("February 2025", "Moon garden", "June 2024", "Sea swim at dawn", "Planted basil",
            "March 2019", "Walk by the <b>Sea</b>", "August 2016", "Old notebook")
    }

    @Test
    fun tappedEntryOpensAndItsEditIsSaved() {
        val list = openSearch(walk, swim)
        list.assertShows("June 2024", "Sea swim at dawn", "March 2019", "Walk by the <b>Sea</b>")
        // Row 0 is the "June 2024" header, so row 1 is the swim entry.
        list.rows()[1].performClick()
        val entry = app.awaitEntry()
        idleSettled { entry.editor.html.endsWith("Sea swim at dawn") }
        // Appends text to the loaded content, as if typed.
        entry.editor.pageSends(entry.editor.html + ", cold water")
        app.click(R.id.btnBack)
        // The wait checks both that back returned to search and that the stored body changed
        // before the list is read again.
        idleSettled { app.screen() is JournalSearchFragment && app.entries().any { it.body == "Sea swim at dawn, cold water" } }
        app.screen().requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView)
            .assertShows("June 2024", "Sea swim at dawn, cold water", "March 2019", "Walk by the <b>Sea</b>")
        // the screens left behind raise no error
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun longPressDeleteRemovesTheEntry() {
        val list = openSearch(walk, swim, cut)
        // The rows are the June 2024 header, swim, the March 2019 header, walk and then the cut
        // entry, so index 3 is walk and index 4 is the cut one.
        list.assertShows("June 2024", "Sea swim at dawn", "March 2019", "Walk by the <b>Sea</b>", cut.second)
        // an image tag cut short is left out of the row's text
        assertEquals("Tide notes", list.rows()[4].findViewById<TextView>(R.id.tvTitle).text.toString())
        // The long press opens a dialog, and its first item deletes the entry.
        assertTrue(list.rows()[3].performLongClick())
        (latestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idleSettled { app.entries().none { it.body == walk.second } }
        list.assertShows("June 2024", "Sea swim at dawn", "March 2019", cut.second)
        assertTrue(app.entries().any { it.body == swim.second })

        // an entry deleted meanwhile on another device is reported
        assertTrue(list.rows()[1].performLongClick())
        // Every stored document is removed between the long press and the choice, so the delete
        // finds no entry for that day.
        app.collection("journal_entries").get().result.documents.forEach { it.reference.delete() }
        (latestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        idleSettled { ShadowToast.getTextOfLatestToast() == "No journal entry on this day" }

        // the screens are closed: a write made elsewhere wakes none of their listeners
        app.click(R.id.btnBack)
        app.awaitEntry()
        app.click(R.id.btnBack)
        idleSettled { app.screen() is CalendarFragment }
        // Lets posts still pending from the closed screens run, so the looper is idle before the
        // write.
        settle()
        app.seed(swim.first, "Written on another device")
        // The write would queue a callback on the main looper for any listener still registered,
        // and the looper would then not be idle.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }
}
