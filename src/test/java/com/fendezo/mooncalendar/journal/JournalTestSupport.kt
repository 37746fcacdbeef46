package com.fendezo.mooncalendar.journal

import android.app.Dialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.data.model.JournalEntry
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.calendar.today.journal.JournalEntryFragment
import com.fendezo.mooncalendar.utils.decode
import com.fendezo.mooncalendar.utils.encode
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.toHashMap
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.revenuecat.purchases.Purchases
import jp.wasabeef.richeditor.RichEditor
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.UUID

/** The app started as a user would find it: billing paid or not, a fresh test user signed in or not. */
class JournalApp(paid: Boolean = true, signedIn: Boolean = true) {
    val controller: ActivityController<MainActivity> = launchMain()
    val main: MainActivity = controller.get()
    val uid: String?

    init {
        if (paid) Purchases.activeEntitlementsForTests.add("unlock_all")
        uid = if (signedIn) {
            val auth = FirebaseAuth.getInstance()
            auth.createUserWithEmailAndPassword("journal-${UUID.randomUUID()}@test.example", "secret-pass")
            auth.currentUser!!.sendEmailVerification()
            auth.currentUser!!.uid
        } else null
        settle()
    }

    fun screen() = main.currentScreen()!!

    /** What the day screen's journal button does, through the calendar tab's NavController. */
    fun openEntry(date: Date): JournalEntryFragment {
        screen().findNavController().navigate(R.id.journalEntryFragment, bundleOf("entry_date" to date))
        return awaitEntry()
    }

    /** The entry screen shown, once it has loaded its day. */
    fun awaitEntry(): JournalEntryFragment {
        idleUntil {
            settle()
            val view = (main.currentScreen() as? JournalEntryFragment)?.view
            view != null && view.findViewById<android.widget.TextView>(R.id.btnDate).text.isNotEmpty() &&
                view.findViewById<View>(R.id.overlayProgressBar).visibility == View.GONE
        }
        return main.currentScreen() as JournalEntryFragment
    }

    fun click(id: Int) = screen().requireView().findViewById<View>(id).performClick()

    fun collection(name: String) = FirebaseFirestore.getInstance().collection(uid!!).document("data").collection(name)

    fun entries(): List<JournalEntry> = collection("journal_entries").get().result.documents
        .map { gson.fromJson(gson.toJson(it.data), JournalEntry::class.java).apply { body = body.decode() } }

    fun seed(date: Date, body: String) {
        collection("journal_entries").add(JournalEntry(UUID.randomUUID().toString(), body.encode(), date).toHashMap())
    }

    fun close() = Purchases.activeEntitlementsForTests.clear()
}

/** Runs the main looper with the clock moving on, so delayed posts (the entry's 200 ms) run too. */
fun settle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun idleSettled(condition: () -> Boolean) = idleUntil { settle(50); condition() }

val JournalEntryFragment.editor: RichEditor get() = requireView().findViewById(R.id.editor)

/** What the editor page does when the user types: it sends its whole content back. */
fun RichEditor.pageSends(html: String) =
    shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, "re-callback://" + Uri.encode(html))

/** The editor page finished loading (RichEditor runs its calls only from then on). */
fun RichEditor.pageLoaded() = shadowOf(this).webViewClient.onPageFinished(this, "file:///android_asset/editor.html")

/** The page answers the selection query (nothing selected). */
fun RichEditor.answerSelection() = shadowOf(this).lastEvaluatedJavascriptCallback.onReceiveValue("\"\"")

val RichEditor.lastScript: String get() = shadowOf(this).lastEvaluatedJavascript

fun day(year: Int, month: Int, dayOfMonth: Int): Date =
    Calendar.getInstance().apply { clear(); set(year, month - 1, dayOfMonth, 12, 0) }.time

fun daysFromToday(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days) }.time

/** Sets the date in the date picker that is showing and presses OK. */
fun pickDate(date: Date) {
    val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
    val cal = Calendar.getInstance().apply { time = date }
    dialog.updateDate(cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

/** The row views of a list, laid out as on screen. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return (0 until childCount).map { getChildAt(it) }
}
