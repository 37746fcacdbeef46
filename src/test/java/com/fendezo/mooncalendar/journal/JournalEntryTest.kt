/*
 * Robolectric tests of the journal entry screen, each run through a JournalApp that start creates
 * and records so tearDown can close it. A test typically opens an entry for a day and appends HTML
 * to what the editor holds. It then leaves the screen or picks another day, and reads the stored
 * entries or period entries back. Editor actions go out as javascript: URLs, and the tests compare
 * the last one sent. Several tests end by writing data after the screen has closed and checking
 * the main looper is still idle, so no listener of the closed screen ran.
 */
package com.fendezo.mooncalendar.journal

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.ui.SubscribeActivity
import com.fendezo.mooncalendar.ui.calendar.CalendarFragment
import com.fendezo.mooncalendar.ui.calendar.today.journal.JournalEntryFragment
import com.fendezo.mooncalendar.ui.calendar.today.journal.prompt.JournalPromptDialogFragment
import com.fendezo.mooncalendar.ui.login.LoginActivity
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.Lookup
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.data.model.PeriodEntry
import com.fendezo.mooncalendar.utils.getDayRange
import com.fendezo.mooncalendar.utils.toHashMap
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class JournalEntryTest {
    /**
     * Holds the app start created most recently, which tearDown closes.
     */
    private var app: JournalApp? = null

    private fun start(paid: Boolean = true, signedIn: Boolean = true) = JournalApp(paid, signedIn).also { app = it }

    @After
    fun tearDown() {
        app?.close()
        RxPaparazzo.nextPickedFile = null
    }

    @Test
    fun writesTheDaysEntrySavesOnLeavingAndShowsItOnReopening() {
        val app = start()
        val today = Date()
        var screen = app.openEntry(today)
        // The date button shows the day in the English pattern EEE d MMM, yyyy.
        assertEquals(SimpleDateFormat("EEE d MMM, yyyy", Locale.ENGLISH).format(today),
            screen.requireView().findViewById<Button>(R.id.btnDate).text)
        // The new text is appended to the editor's current HTML, the way typing adds to it.
        screen.editor.pageSends(screen.editor.html + "Dear diary, <b>a quiet night</b>")
        app.click(R.id.btnBack)
        // Leaving with the back button saves the entry and returns to the calendar.
        idleSettled { app.entries().isNotEmpty() }
        assertTrue(app.screen() is CalendarFragment)
        assertEquals("Dear diary, <b>a quiet night</b>", app.entries().single().body)

        screen = app.openEntry(today)
        // Reopening the same day loads the stored body into the editor.
        idleSettled { screen.editor.html.endsWith("Dear diary, <b>a quiet night</b>") }
        // an edit of a stored entry updates it rather than adding another, with the text as typed
        screen.editor.pageSends(screen.editor.html + " Later: rain, picnic annulled.")
        app.click(R.id.btnBack)
        idleSettled { app.entries().single().body.contains("Later") }
        assertEquals("Dear diary, <b>a quiet night</b> Later: rain, picnic annulled.", app.entries().single().body)

        // the screen is closed: a write made elsewhere wakes none of its listeners
        settle()
        app.seed(daysFromToday(-1), "Written on another device")
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }

    @Test
    fun unpaidUserIsSentToSubscribeAndSignedOutUserToLogin() {
        var app = start(paid = false)
        // Navigates straight to the entry screen with an entry_date argument. The unpaid user ends
        // back on the calendar, and SubscribeActivity is started.
        app.screen().findNavController().navigate(R.id.journalEntryFragment, androidx.core.os.bundleOf("entry_date" to Date()))
        idleSettled { app.screen() is CalendarFragment }
        assertEquals(SubscribeActivity::class.java.name, shadowOf(app.main).nextStartedActivity.component!!.className)

        app = start(signedIn = false)
        // Signing out after start leaves no user when the entry screen opens. LoginActivity is
        // started and the date button stays empty.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut()
        app.screen().findNavController().navigate(R.id.journalEntryFragment, androidx.core.os.bundleOf("entry_date" to Date()))
        idleSettled { shadowOf(app.main).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(app.main).nextStartedActivity.component!!.className)
        assertEquals("", app.main.currentScreen()!!.requireView().findViewById<Button>(R.id.btnDate).text.toString())
    }

    @Test
    fun keyboardBarSwitchesPanelsAndStylingAndSymbolsReachTheEditor() {
        val app = start()
        val screen = app.openEntry(Date())
        val view = screen.requireView()
        val editor = screen.editor
        editor.pageLoaded()
        // every font the editor lists is injected into the page
        listOf("DejaVuSans", "DejaVuSerif", "DejaVuSansMonoOblique").forEach {
            // Each font is declared with its file under android_asset, named after the font with
            // -Regular.ttf appended.
            assertTrue(editor.html.contains("font-family: $it;src: url(\"file:///android_asset/$it-Regular.ttf\")"))
        }
        val styling = view.findViewById<View>(R.id.keyboardStyling)
        val symbols = view.findViewById<EpoxyRecyclerView>(R.id.keyboardSymbols)

        app.click(R.id.toggleStyling)
        assertEquals(View.VISIBLE, styling.visibility)
        assertEquals(View.GONE, symbols.visibility)
        // Each control must send exactly this script, prefixed with javascript:, as the editor's
        // last script.
        fun press(id: Int, script: String) {
            view.findViewById<View>(id).performClick()
            assertEquals("javascript:$script", editor.lastScript)
        }
        press(R.id.btnBold, "RE.setBold();")
        press(R.id.btnItalic, "RE.setItalic();")
        press(R.id.btnUnderline, "RE.setUnderline();")
        press(R.id.btnAlignCenter, "RE.setJustifyCenter();")
        press(R.id.btnUndo, "RE.undo();")
        press(R.id.btnErase, "RE.setTextColor('#000000');")
        press(R.id.textSize5, "RE.setFontSize('5');")
        press(R.id.textColor3, "RE.setTextColor('#C62828');")
        view.findViewById<RadioButton>(R.id.buttonColor1).performClick()
        assertEquals("javascript:RE.setTextBackgroundColor('#FFFFFF');", editor.lastScript)
        view.findViewById<RadioButton>(R.id.radioButton2).performClick()
        // The second font option selects DejaVuSerif.
        assertTrue(editor.lastScript.contains("execCommand('fontName',false,\"DejaVuSerif\")"))
        // Letter spacing is the progress divided by 100 in em, so 25 gives 0.25em. Line height
        // uses the progress as a percentage, so 150 gives 150%.
        view.findViewById<SeekBar>(R.id.seekbarLetterSpacing).progress = 25
        assertTrue(editor.lastScript.contains("setProperty('letter-spacing',\"0.25em\")"))
        view.findViewById<SeekBar>(R.id.seekbarLineSpacing).progress = 150
        assertTrue(editor.lastScript.contains("setProperty('line-height',\"150%\")"))

        app.click(R.id.toggleSymbols)
        assertEquals(View.GONE, styling.visibility)
        assertEquals(View.VISIBLE, symbols.visibility)
        // settle lets the symbol list build its keys before they are counted.
        settle()
        // every symbol gets a key, the repeated ❅ and ❆ too
        assertEquals(Constants.SPECIAL_SYMBOLS.size, symbols.adapter!!.itemCount)
        val key = symbols.rows()[4]
        // The fifth key shows the moon symbol followed by U+FE0E, the text-presentation selector.
        // The script that inserts it carries the symbol without the selector.
        assertEquals("☽\uFE0E", (key as TextView).text.toString())
        key.performClick()
        assertEquals("javascript:RE.prepareInsert();RE.insertHTML(\"☽\");", editor.lastScript)

        app.click(R.id.toggleKeyboard)
        editor.answerSelection()
        assertEquals(View.GONE, symbols.visibility)
        assertTrue(editor.isFocusable)
        app.click(R.id.btnDone)
        // Done clears the keyboard bar's selection, which RadioGroup reports as -1 for none, and
        // the editor stops taking focus.
        assertEquals(-1, view.findViewById<RadioGroup>(R.id.barKeyboard).checkedRadioButtonId)
        assertFalse(editor.isFocusable)
    }

    @Test
    fun galleryPhotoIsInsertedWidthFirstUploadedAndItsPathSwappedForTheStoredUrl() {
        val app = start()
        val screen = app.openEntry(Date())
        val editor = screen.editor
        editor.pageLoaded()
        // A real 300 by 200 PNG, so the inserted size can be worked out from it.
        val photo = File.createTempFile("photo", ".png").apply { ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", this) }
        RxPaparazzo.nextPickedFile = photo

        app.click(R.id.btnGallery)
        // the gallery screen covers the app while the user picks
        app.controller.pause().resume()
        editor.answerSelection()
        // run the app's work step by step until the photo goes in, as the page then reports it
        val looper = shadowOf(android.os.Looper.getMainLooper())
        // A ten-second wall-clock limit. Tasks run one at a time, and while the looper is idle the
        // loop sleeps 5 ms so work posted from other threads can arrive.
        val end = System.currentTimeMillis() + 10000
        while (!editor.lastScript.contains("insertImageWH")) {
            assertTrue(System.currentTimeMillis() < end)
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
        // 40% of 300 x 200, width first as insertImage takes them
        assertEquals("javascript:RE.insertImageWH('${photo.absolutePath}', 'Journal image','120', '80');", editor.lastScript)
        // Hands back the page's HTML with the image at its local path, as inserted.
        editor.pageSends(editor.html + "<br><br><img src=\"${photo.absolutePath}\" alt=\"Journal image\" width=\"120\" height=\"80\">")

        // Once the upload completes, the editor replaces the local path with the stored URL.
        idleSettled { !editor.html.contains(photo.absolutePath) }
        val url = Regex("<img src=\"([^\"]+)\"").find(editor.html)!!.groupValues[1]
        assertTrue(url.startsWith("file:"))
        // The stored URL is a file URI whose file has the same bytes as the picked photo.
        assertTrue(File(android.net.Uri.parse(url).path!!).readBytes().contentEquals(photo.readBytes()))

        app.click(R.id.btnBack)
        idleSettled { app.entries().isNotEmpty() }
        // The saved entry's thumbnail is that stored URL.
        assertEquals(url, app.entries().single().thumbnail)

        // a photo above 16 MB is refused and nothing is inserted
        val screen2 = app.openEntry(Date())
        screen2.editor.pageLoaded()
        // setLength makes a file of 17 × 1024 × 1024 = 17825792 bytes, one MB over the 16 MB
        // limit.
        val big = File.createTempFile("big", ".png").apply { RandomAccessFile(this, "rw").use { it.setLength(17L * 1024 * 1024) } }
        RxPaparazzo.nextPickedFile = big
        app.click(R.id.btnGallery)
        app.controller.pause().resume()
        screen2.editor.answerSelection()
        idleSettled { ShadowToast.getTextOfLatestToast()?.contains("16MB") == true }
        // The refused file's name never appears in a script sent to the editor.
        assertFalse(screen2.editor.lastScript.contains(big.name))
    }

    @Test
    fun promptDialogPagesThroughThePhasesPromptsAndSelectAppendsIt() {
        val app = start()
        // A current phase of last selects the last quarter prompts checked below.
        PreferenceManager.getDefaultSharedPreferences(app.main).edit().putString("pref_current_phase", "last").apply()
        val screen = app.openEntry(Date())
        screen.editor.pageSends(screen.editor.html + "Tonight")
        app.click(R.id.btnPrompt)
        settle()
        // The dialog is looked up among the fragments of the screen's parent fragment manager.
        val dialog = screen.parentFragmentManager.fragments.filterIsInstance<JournalPromptDialogFragment>().single()
        val view = dialog.requireView()
        assertEquals("last quarter phase", view.findViewById<TextView>(R.id.tvMoonPhaseTitle).text)
        assertEquals("FORGIVE | SET BOUNDARIES | RELEASE", view.findViewById<TextView>(R.id.tvMoonPhaseSubtitle).text)
        val pager = view.findViewById<ViewPager>(R.id.viewPager)
        // Two prompt pages. Next moves to index 1, and select appends that page's prompt plus two
        // line breaks to the editor and removes the dialog.
        assertEquals(2, pager.adapter!!.count)
        view.findViewById<View>(R.id.btnPageNext).performClick()
        assertEquals(1, pager.currentItem)
        view.findViewById<View>(R.id.btnSelect).performClick()
        settle()
        assertTrue(screen.editor.html.endsWith("TonightA boundary I want to set is...<br><br>"))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun periodToggleDeletesAndCreatesTheDaysPeriodEntry() {
        val app = start()
        // Period entries must be enabled for the toggle to be shown.
        PreferenceManager.getDefaultSharedPreferences(app.main).edit().putBoolean("period_entry_enabled", true).apply()
        val today = Date()
        // An entry for today exists before the screen opens, so the toggle loads checked.
        app.collection("period_entries").add(PeriodEntry(today).toHashMap())
        // Each document is turned back into a PeriodEntry through a gson round trip, and only its
        // date is kept.
        fun periods() = app.collection("period_entries").get().result.documents
            .map { gson.fromJson(gson.toJson(it.data), PeriodEntry::class.java).date!! }
        val screen = app.openEntry(today)
        val toggle = screen.requireView().findViewById<ToggleButton>(R.id.togglePeriodEntry)
        idleSettled { toggle.isChecked }
        assertEquals(View.VISIBLE, toggle.visibility)

        // Unchecking deletes today's period entry. Checking again creates one whose time falls
        // within today's day range.
        toggle.performClick()
        idleSettled { periods().isEmpty() }
        toggle.performClick()
        idleSettled { periods().isNotEmpty() }
        val range = today.getDayRange()
        assertTrue(periods().single().time in range.first.time..range.second.time)

        // the screen is closed: a period day logged elsewhere wakes none of its listeners
        app.click(R.id.btnBack)
        idleSettled { app.screen() is CalendarFragment }
        settle()
        app.collection("period_entries").add(PeriodEntry(daysFromToday(-1)).toHashMap())
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle)
    }

    @Test
    fun loggedPeriodsProjectTheNextOnesInTheUsersTimeZone() {
        val zone = TimeZone.getDefault()
        // The default time zone is process-wide, so it is put back in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            val app = start()
            // a one-day period, then two of four days 28 days apart; and a day logged at 00:30 on 1 January 2026
            val days = listOf(day(2025, 1, 1)) + (0..3).map { day(2025, 1, 29 + it) } + (0..3).map { day(2025, 2, 26 + it) } +
                Calendar.getInstance().apply { clear(); set(2026, 0, 1, 0, 30) }.time
            days.forEach { app.collection("period_entries").add(PeriodEntry(it).toHashMap()) }
            Lookup.getInstance().loadPeriodData()
            // the next period is drawn from the day after 28 days on: 27 March (day index 26)
            idleSettled { Lookup.getInstance().dayIsPeriodDay(26, 3, 2025) }
            // Day arguments 26 to 29 all count, four days in a row, the same length as each of the
            // two four-day periods logged.
            assertTrue((26..29).all { Lookup.getInstance().dayIsPeriodDay(it, 3, 2025) })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun pickingAnotherDaySavesTheOldDayAndLoadsTheNewOne() {
        val app = start()
        val yesterday = daysFromToday(-1)
        val twoDaysAgo = daysFromToday(-2)
        val today = Date()
        app.seed(today, "Today's stored text")
        val screen = app.openEntry(yesterday)
        screen.editor.pageSends(screen.editor.html + "Yesterday's text")

        // Picking today saves yesterday's text and loads today's stored text into the same screen.
        app.click(R.id.btnDate)
        pickDate(today)
        idleSettled { screen.editor.html.endsWith("Today's stored text") }
        assertEquals(SimpleDateFormat("EEE d MMM, yyyy", Locale.ENGLISH).format(today),
            screen.requireView().findViewById<Button>(R.id.btnDate).text)
        val saved = app.entries().single { it.body == "Yesterday's text" }
        // The saved entry keeps yesterday's day range, not the range of the day picked.
        assertEquals(yesterday.getDayRange(), saved.date.getDayRange())

        // the edit goes to the day shown, and a day with no entry shows none, whatever was shown before
        screen.editor.pageSends(screen.editor.html + " and more")
        app.click(R.id.btnDate)
        pickDate(twoDaysAgo)
        // the new day loads at once (the clock held still), then the old day's save lands
        idleUntil { screen.requireView().findViewById<View>(R.id.overlayProgressBar).visibility == View.GONE }
        idleSettled { app.entries().any { it.body == "Today's stored text and more" } }
        // A further second of settling lets any late load finish, before checking that no part of
        // the earlier day's text is shown.
        settle(1000)
        assertFalse(screen.editor.html.contains("stored text"))
        screen.editor.pageSends(screen.editor.html + "Older")
        app.click(R.id.btnBack)
        // Three entries, one for each day shown.
        idleSettled { app.entries().size == 3 }
        assertEquals(listOf("Older", "Today's stored text and more", "Yesterday's text"), app.entries().map { it.body }.sorted())
    }
}
