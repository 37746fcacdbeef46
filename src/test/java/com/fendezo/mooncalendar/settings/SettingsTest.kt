/*
 * Exercises the Settings screen through real taps on its preference rows under Robolectric. Each
 * test opens Settings with openSettings and taps rows with tap. It then answers the resulting
 * dialog, picker or external activity, idles the main looper, and checks SharedPreferences, the
 * Lookup singleton, Firestore documents or the intents that were started. pickPlace stands in for
 * the place picker: it consumes the Autocomplete request and feeds back a result. Replies that
 * come from the network are awaited with idleUntil on the prefs key they fill. One test swaps
 * RxJava's IO scheduler for a TestScheduler so that replies are released only after the activity
 * has been recreated.
 */
package com.fendezo.mooncalendar.settings

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricPrompt
import android.net.Uri
import android.widget.EditText
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.JournalEntry
import com.fendezo.mooncalendar.data.model.calendar.UserInfoData
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.intro.IntroActivity
import com.fendezo.mooncalendar.utils.BootService
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.Lookup
import com.fendezo.mooncalendar.utils.database
import com.fendezo.mooncalendar.utils.encode
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.toHashMap
import com.google.android.libraries.places.widget.Autocomplete
import com.google.firebase.auth.FirebaseAuth
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Answers the place picker the way its screen would: a place with a name and coordinates. */
    private fun MainActivity.pickPlace(name: String, lat: Double, lng: Double) {
        // Popping the pending request and passing its own intent to receiveResult lets the shadow
        // match the result to the original request code.
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(Autocomplete.ACTION_AUTOCOMPLETE, request.intent.action)
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra("name", name).putExtra("lat", lat).putExtra("lng", lng))
        idle()
    }

    @Test
    fun birthDateTimeAndPlaceAreStoredSentToUserInfoAndLoadedIntoLookup() {
        val (main, settings) = openSettings()

        settings.tap(settings.findPreference("pref_birth_date")!!)
        val datePicker = latestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so 5 is June, which is why the stored value
        // reads 1990-06-15.
        datePicker.updateDate(1990, 5, 15)
        datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("1990-06-15", app.prefs.getString("birthday", null))
        // The summary shows the same date in day, short month, year form, while the stored value
        // keeps the ISO form.
        assertEquals("15 Jun 1990", settings.findPreference<androidx.preference.Preference>("pref_birth_date")!!.summary)

        settings.tap(settings.findPreference("pref_birth_time")!!)
        val timeDialog = latestDialog() as AlertDialog
        timeDialog.findViewById<TimePicker>(R.id.edit)!!.apply { hour = 14; minute = 30 }
        timeDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The time is stored as minutes since midnight: 14 × 60 + 30 = 870.
        assertEquals("870", app.prefs.getString("birthtime", null))
        assertNull("nothing is asked before the place is known", app.prefs.getString("transit_data", null))

        settings.tap(settings.findPreference("pref_birth_place")!!)
        main.pickPlace("Dublin", 53.35, -6.26)
        assertEquals("Dublin", app.prefs.getString("birth_place", null))
        assertEquals("Dublin", settings.findPreference<androidx.preference.Preference>("pref_birth_place")!!.summary)

        // The request goes out only once date, time and place are all set, so this waits for its
        // reply to be written.
        idleUntil { app.prefs.getString("transit_data", null) != null }
        // birth moment sent: 1990-06-15 14:30 written as UTC (Dublin's solar offset rounds to 0 h)
        val birth = ZonedDateTime.of(1990, 6, 15, 14, 30, 0, 0, ZoneId.of("UTC")).toEpochSecond()
        // The stored house string begins with the birth epoch second followed by the latitude.
        assertTrue(app.prefs.getString("house_string", "")!!.startsWith("$birth,53.35"))
        assertEquals("0", app.prefs.getString("bday_offset_string", null))

        // transit_data holds the reply as UserInfoData JSON.
        val info = gson.fromJson(app.prefs.getString("transit_data", null), UserInfoData::class.java).userInfoObject
        // asked for this year's transits and houses
        assertEquals(org.threeten.bp.LocalDate.now().year,
            ZonedDateTime.parse(info.houseChangeDates.first().dateString, DateTimeFormatter.RFC_1123_DATE_TIME).year)
        val transit = info.transits.first()
        val transitDay = ZonedDateTime.parse(transit.dateString, DateTimeFormatter.RFC_1123_DATE_TIME)
            .withZoneSameInstant(ZoneId.systemDefault())
        // The reply's RFC 1123 date is moved into the device zone before its day is taken.
        // transitForDay takes that day minus one and returns newline-separated transit types, one
        // of which must be the reply's.
        assertTrue(Lookup.getInstance().transitForDay(transitDay.dayOfMonth - 1, transitDay.monthValue, transitDay.year)
            .split("\n").contains(transit.type))
        val house = info.houseChangeDates.last()
        val houseDay = ZonedDateTime.parse(house.dateString, DateTimeFormatter.RFC_1123_DATE_TIME)
            .withZoneSameInstant(ZoneId.systemDefault())
        // The last house change from the reply must be what Lookup reports for that day.
        assertEquals(house.house, Lookup.getInstance().houseForDay(houseDay.dayOfMonth - 1, houseDay.monthValue, houseDay.year))
    }

    @Test
    fun currentLocationStoresHemisphereAndPlaceAndLoadsMoonRiseAndSet() {
        val (main, settings) = openSettings()
        settings.tap(settings.pref(R.string.current_location))
        main.pickPlace("Sydney", -33.87, 151.21)

        // A latitude of -33.87 is south of the equator, so the southern flag is set.
        assertTrue(app.prefs.getBoolean("is_southern_hemisphere", false))
        assertEquals("Sydney", app.prefs.getString("prefs_current_place", null))
        assertEquals("Sydney", settings.pref(R.string.current_location).summary)
        // The rise and set request is sent only after the place is picked; this waits for its
        // stored reply.
        idleUntil { app.prefs.getString("rise_set_data", null) != null }
        val moonrise = ZonedDateTime.of(2025, 3, 10, 12, 0, 0, 0, ZoneId.of("UTC")).toEpochSecond()
        assertTrue(Lookup.getInstance().moonEventsForDate(moonrise).any { it.title == "Moonrise" })
    }

    @Test
    fun aBirthdayStoredInTheFriendlyFormIsShown() {
        // The value is stored already in the display form, not the ISO form written by the date
        // picker.
        app.prefs.edit().putString("birthday", "15 Jun 1990").apply()
        val (_, settings) = openSettings()
        assertEquals("15 Jun 1990", settings.findPreference<androidx.preference.Preference>("pref_birth_date")!!.summary)
    }

    @Test
    fun repliesThatComeAfterSettingsIsGoneAreDropped() {
        app.prefs.edit().putString("birthday", "1990-06-15").apply()
        val (main, settings) = openSettings()
        // Work scheduled on IO waits in this scheduler until triggerActions runs it.
        val requests = TestScheduler()
        val errors = ArrayList<Throwable>()
        // RxJava reports errors that arrive after an observer is disposed through this global
        // handler, so they are collected here.
        RxJavaPlugins.setErrorHandler { errors += it }
        RxJavaPlugins.setIoSchedulerHandler { requests }
        try {
            settings.tap(settings.findPreference("pref_birth_place")!!)
            main.pickPlace("Dublin", 53.35, -6.26)
            settings.tap(settings.pref(R.string.current_location))
            main.pickPlace("Sydney", -33.87, 151.21)
            // Both requests are still held when the activity, and with it the settings fragment,
            // is torn down.
            main.recreate()
        } finally {
            // The real IO scheduler is restored even if a step throws, so the tests that follow
            // are not affected.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // The held requests now complete after their screen is gone.
        requests.triggerActions()
        idle()
        // An empty list means neither late reply raised an error.
        assertEquals(emptyList<Throwable>(), errors)
    }

    /** Opens a list preference's dialog and picks the entry with this value. */
    private fun com.fendezo.mooncalendar.ui.settings.SettingsFragment.choose(list: ListPreference, value: String) {
        tap(list)
        val dialog = latestDialog() as AlertDialog
        val index = list.findIndexOfValue(value)
        // A click on the entry's row is simulated at the index found for the value, which selects
        // that entry the way a tap does.
        dialog.listView.performItemClick(dialog.listView.adapter.getView(index, null, dialog.listView), index, index.toLong())
        idle()
    }

    @Test
    fun listsAndEntriesStoreTheChoiceAndOpenTheirScreens() {
        val (main, settings) = openSettings()
        val today = org.threeten.bp.LocalDate.now()
        // Today is marked as already checked, so its removal can be seen when the level changes.
        app.prefs.edit().putBoolean("already_checked_on_$today", true).apply()

        settings.choose(settings.pref(R.string.journal_uploaded_image_size) as ListPreference, main.getString(R.string.small))
        assertEquals(main.getString(R.string.small), app.prefs.getString("journal_uploaded_image_size", null))

        // a new notification level is checked again today by a restarted BootService
        val shadowApp = shadowOf(app)
        // Earlier service starts are drained, so the next one read afterwards is the restart.
        while (shadowApp.nextStartedService != null) Unit
        settings.choose(settings.pref(R.string.moon_notifications) as ListPreference, main.getString(R.string.value_never))
        assertEquals("never", app.prefs.getString("moon_notifications_level", null))
        assertFalse(app.prefs.contains("already_checked_on_$today"))
        // The service is stopped and then started again.
        assertEquals(BootService::class.java.name, shadowApp.nextStoppedService.component!!.className)
        assertEquals(BootService::class.java.name, shadowApp.nextStartedService.component!!.className)

        // period tracking is turned on only once its explanation is confirmed
        val period = settings.pref(R.string.include_menstrual_cycle_data) as CheckBoxPreference
        settings.tap(period)
        (latestDialog() as AlertDialog).cancel()
        idle()
        assertFalse(period.isChecked)
        assertFalse(app.prefs.getBoolean("period_entry_enabled", false))
        settings.tap(period)
        (latestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(app.prefs.getBoolean("period_entry_enabled", false))
        // Tapping a checked box turns it off with no dialog. A default of true makes the check
        // pass only if false was stored.
        settings.tap(period)
        assertFalse(app.prefs.getBoolean("period_entry_enabled", true))

        // calendar settings is a destination of the settings tab
        val navController = settings.findNavController()
        // The destination is checked by class name through the navigation graph; the screen itself
        // is not opened.
        assertEquals("com.fendezo.mooncalendar.ui.calendar.settings.CalendarSettingsFragment",
            (navController.graph.findNode(R.id.calendarSettingsFragment) as androidx.navigation.fragment.FragmentNavigator.Destination).className)

        settings.tap(settings.pref(R.string.intro))
        assertEquals(IntroActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // re-sync asks for the calendar permission, then reads the device calendar and restarts the app
        settings.tap(settings.pref(R.string.re_sync_calendar))
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CALENDAR), request.requestedPermissions.toList())
        // generateSequence drains every started activity until none is left; no restart may come
        // before the permission is granted.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == MainActivity::class.java.name })
        shadowApp.grantPermissions(Manifest.permission.READ_CALENDAR)
        // The grant is given to the shadow app first, then the result is handed to the activity,
        // so the calendar read that follows sees the permission.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun turningTheFingerprintLockOffNeedsAuthentication() {
        // With no fingerprint feature, the lock row is disabled, unchecked and explains why.
        val (_, noSensor) = openSettings()
        val unavailable = noSensor.pref(R.string.use_fingerprint_to_authenticate_key) as CheckBoxPreference
        assertFalse(unavailable.isEnabled || unavailable.isChecked)
        assertEquals(noSensor.getString(R.string.not_available_on_this_device), unavailable.summary)

        // The feature is declared first and Settings is opened again, so the row is built with a
        // sensor present.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val (_, settings) = openSettings()
        val lock = settings.pref(R.string.use_fingerprint_to_authenticate_key) as CheckBoxPreference
        // With a sensor and no opt-out stored, the lock starts on.
        assertTrue(lock.isEnabled && lock.isChecked)

        // the finger is not accepted: the lock stays on
        settings.tap(lock)
        // A failed or cancelled prompt leaves the box checked and stores no opt-out.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        idle()
        assertTrue(lock.isChecked)
        assertFalse(app.prefs.getBoolean("fingerprint_user_disabled", false))

        settings.tap(lock)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idle()
        assertFalse(lock.isChecked)
        assertTrue(app.prefs.getBoolean("fingerprint_user_disabled", false))

        // turning it back on asks nothing
        settings.tap(lock)
        // No prompt is shown when the lock is turned back on.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertTrue(lock.isChecked)
        assertFalse(app.prefs.getBoolean("fingerprint_user_disabled", true))
    }

    /**
     * Documents sit under uid/data/collection. The task's result is read at once, so the get must
     * already be complete when it returns.
     */
    private fun documentsOf(uid: String, collection: String) =
        database.collection(uid).document("data").collection(collection).get().result!!.documents

    @Test
    fun deleteAllDataNeedsSignInAndThePasswordAndEmptiesEveryCollection() {
        FirebaseAuth.getInstance().signOut()
        app.prefs.edit().putBoolean("is_first_launch", false).apply()
        // While signed out, the delete row is hidden.
        assertFalse(openSettings().second.pref(R.string.delete_all_data).isVisible)

        val user = signInTestUser(password = "secret1")
        // One document per collection, so an empty result afterwards shows each collection was
        // cleared.
        for (collection in Constants.allCollections) {
            database.collection(user.uid).document("data").collection(collection).add(mapOf("id" to "a-$collection"))
        }
        val (main, settings) = openSettings()
        settings.tap(settings.pref(R.string.delete_all_data))
        // This is the platform AlertDialog, not the appcompat one used by the other dialogs.
        val dialog = latestDialog() as android.app.AlertDialog
        // The password field has no known id, so it is found by searching the dialog's view tree.
        val password = findEditText(dialog.window!!.decorView)!!
        val delete = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE)

        delete.performClick()
        idle()
        assertEquals(main.getString(R.string.field_is_required), password.error)
        password.setText("wrong-password")
        delete.performClick()
        idle()
        // A wrong password sets the error, keeps the dialog open and deletes nothing.
        assertEquals(main.getString(R.string.incrorrect_password), password.error)
        assertTrue(dialog.isShowing)
        assertTrue(Constants.allCollections.all { documentsOf(user.uid, it).size == 1 })

        password.setText("secret1")
        delete.performClick()
        idle()
        assertEquals("Deletion in progress...", ShadowToast.getTextOfLatestToast())
        // A correct password closes the dialog, empties every collection and restarts
        // MainActivity.
        assertFalse(dialog.isShowing)
        assertTrue(Constants.allCollections.all { documentsOf(user.uid, it).isEmpty() })
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /**
     * Searches depth first in child order and returns the first EditText found, or null if there
     * is none.
     */
    private fun findEditText(view: android.view.View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun exportWritesTheJournalAsAPdfAndSharesIt() {
        val user = signInTestUser()
        // The body is stored encoded, as the app's journal entries are.
        val entry = JournalEntry(id = "e1", body = "<p>Walked under the full moon</p>".encode(), date = Date())
        database.collection(user.uid).document("data").collection("journal_entries").add(entry.toHashMap())
        val (main, settings) = openSettings()
        val shown = ArrayList<Int>()
        // Each destination shown from now on is recorded, so the progress dialog's appearance and
        // removal can be checked.
        settings.findNavController().addOnDestinationChangedListener { _, destination, _ -> shown += destination.id }

        settings.tap(settings.pref(R.string.export_journal_as_pdf))
        // The export ends by starting the share chooser, so this waits for that.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }

        // the progress dialog was shown and is gone again
        assertEquals(listOf(R.id.settingsContainerFragment, R.id.progressDialogFragment, R.id.settingsContainerFragment), shown)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/pdf", share.type)
        // The receiving app gets read access to the file through the URI grant flag.
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://com.fendezo.mooncalendar.file_provider/pdfs/journal_export.pdf", uri.toString())

        val pdf = File(app.filesDir, "PDFs/journal_export.pdf")
        // ISO-8859-1 maps each byte to one character, so the raw file can be searched as text. The
        // check relies on the entry's text appearing literally in the file bytes.
        val text = String(pdf.readBytes(), Charsets.ISO_8859_1)
        assertTrue(text.startsWith("%PDF"))
        assertTrue(text.contains("Walked under the full moon"))
    }

    @Test
    fun exportWhileSignedOutShowsTheErrorAndClosesTheProgressDialog() {
        // No user is signed in for this test.
        val (_, settings) = openSettings()
        val shown = ArrayList<Int>()
        settings.findNavController().addOnDestinationChangedListener { _, destination, _ -> shown += destination.id }

        settings.tap(settings.pref(R.string.export_journal_as_pdf))
        // The error is shown as a toast, and the recorded destinations show that the progress
        // dialog was closed on this path too.
        idleUntil { ShadowToast.getLatestToast() != null }

        assertEquals(listOf(R.id.settingsContainerFragment, R.id.progressDialogFragment, R.id.settingsContainerFragment), shown)
    }
}
