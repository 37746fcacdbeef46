/*
 * Builds the app's settings screen from a preferences XML resource and connects each entry to its
 * action. The entries cover account, data, purchases, journal export and device options. Birth
 * date, birth time and birth place are stored in shared preferences, and each change calls
 * userDetailsUpdated, which fetches house and transit data and caches it for Lookup. Choosing a
 * current location returns through onActivityResult (request code 113) and fetches moon rise and
 * set data the same way. Every Rx subscription goes into disposables, which onDestroy clears.
 */
package com.fendezo.mooncalendar.ui.settings

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.api.RiseAndSetService
import com.fendezo.mooncalendar.data.api.UserInfoService
import com.fendezo.mooncalendar.data.model.JournalEntry
import com.fendezo.mooncalendar.data.model.calendar.MoonEventData
import com.fendezo.mooncalendar.data.model.calendar.UserInfoData
import com.fendezo.mooncalendar.data.viewmodel.journal.JournalListViewModel
import com.fendezo.mooncalendar.ui.intro.IntroActivity
import com.fendezo.mooncalendar.ui.login.LoginActivity
import com.fendezo.mooncalendar.utils.BootService
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.Lookup
import com.fendezo.mooncalendar.utils.authenticate
import com.fendezo.mooncalendar.utils.createRetrofitClient
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.database
import com.fendezo.mooncalendar.utils.decode
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.login
import com.fendezo.mooncalendar.utils.minutesSinceMidnightToString
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.restartApp
import com.fendezo.mooncalendar.utils.toSingle
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.restorePurchasesWith
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import io.github.lucasfsc.html2pdf.Html2Pdf
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.alert
import org.jetbrains.anko.browse
import org.jetbrains.anko.dip
import org.jetbrains.anko.email
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startService
import org.jetbrains.anko.stopService
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * The PermissionsDispatcher annotation processor generates resyncCalendarWithPermissionCheck,
 * called from the resync preference, and the two-argument onRequestPermissionsResult dispatcher
 * used in the override below.
 */
@RuntimePermissions
class SettingsFragment : PreferenceFragmentCompat(),
        SharedPreferences.OnSharedPreferenceChangeListener {

    private val auth: FirebaseAuth

    init {
        // The instance is fetched once per fragment, but every currentUser check below reads the
        // signed-in user at the moment it runs.
        auth = FirebaseAuth.getInstance()
    }

    private var email = ""

    /**
     * Holds the subscriptions from userDetailsUpdated, userLocationUpdated and exportJournalAsPdf
     * so that onDestroy can dispose all of them together.
     */
    val disposables = CompositeDisposable()

    /**
     * Reached only through the generated permission wrapper once READ_CALENDAR is granted. It
     * reloads device calendar events into the Lookup singleton and then restarts the app so every
     * screen reads the reloaded data.
     */
    @NeedsPermission(Manifest.permission.READ_CALENDAR)
    fun resyncCalendar() {
        //get calendar
        Lookup.getInstance().loadCalendarEvents(ctx)

        restartApp()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // After the XML is inflated, registering this fragment as listener routes later writes to
        // these preferences into onSharedPreferenceChanged, which handles only the birth time key.
        setPreferencesFromResource(R.xml.settings, rootKey)
        preferenceScreen.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)

        val pref_birthtime_settings = findPreference<TimePreference>("pref_birth_time")
        var time = pref_birthtime_settings!!.time
        // A time of -1 means no birth time has been chosen, so the summary from the XML is kept;
        // otherwise the minutes since midnight, such as 720, are formatted for display.
        if (time != -1) {
            pref_birthtime_settings.setSummary(minutesSinceMidnightToString(time, requireContext()))
        }

        val formatter = DateTimeFormatter.ISO_LOCAL_DATE

        // The picker callback below stores the birthday in ISO form (yyyy-MM-dd), and the summary
        // shows it in the "dd MMM yyyy" English form, so month 3 is displayed as "Mar".
        var tmpBirthDateString = prefs.getString("birthday", null)
        val birthdate_settings = findPreference<Preference>("pref_birth_date")
        if (tmpBirthDateString != null && tmpBirthDateString.isNotEmpty()) {
            val formatterFriendly = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
            // If the stored value does not parse as ISO, the raw stored string is shown unchanged
            // rather than left blank.
            birthdate_settings!!.setSummary(try { formatterFriendly.format(formatter.parse(tmpBirthDateString)) } catch (e: DateTimeParseException) { tmpBirthDateString })
        }


        val today = LocalDate.now()
        // The picker starts at 1980-01-01 when no birthday is stored. Otherwise it starts at the
        // stored date, which is read as ISO first and then in the friendly pattern.
        var selectedDate = LocalDate.of(1980, 1, 1)
        if (tmpBirthDateString != null && tmpBirthDateString.isNotEmpty()) {
            try {
                selectedDate = LocalDate.parse(tmpBirthDateString, formatter)
            } catch (e: DateTimeParseException) {
                val formatterFriendly = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
                selectedDate = LocalDate.parse(tmpBirthDateString, formatterFriendly)
            }

        }
        // The picker is bounded from this date up to today, so a future birthday cannot be chosen.
        val minDate = LocalDate.of(1900, 1, 1)

        
       // The spinner picker uses zero-based months, so the defaults and bounds subtract 1 and the
       // callback adds 1 back. For example, March arrives as 2 and is stored as month 3.
       birthdate_settings?.setOnPreferenceClickListener {
            SpinnerDatePickerDialogBuilder()
                    .context(context)
                    .callback { _, year, monthOfYear, dayOfMonth ->
                        selectedDate = LocalDate.of(year, monthOfYear + 1, dayOfMonth)
                        // Updating selectedDate as well as the stored string makes the next
                        // opening of the picker start at the last choice.
                        tmpBirthDateString = selectedDate.format(formatter)
                        prefs.edit().putString("birthday", tmpBirthDateString).apply()

                        val formatterFriendly = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
                        birthdate_settings.setSummary(selectedDate.format(formatterFriendly))
                        // This sends the new birthday to the remote service. It does nothing until
                        // both birth coordinates have been stored.
                        userDetailsUpdated()

                    }
                    .spinnerTheme(R.style.NumberPickerStyle)
                    .showTitle(true)
                    .showDaySpinner(true)
                    .defaultDate(selectedDate.year, selectedDate.monthValue - 1, selectedDate.dayOfMonth)
                    .maxDate(today.year, today.monthValue - 1, today.dayOfMonth)
                    .minDate(minDate.year, minDate.monthValue - 1, minDate.dayOfMonth)
                    .build()
                    .show()

            // Returning true marks the click as handled, so the preference performs no default
            // action.
            true
        }

        val birth_place: Preference = findPreference<Preference>("pref_birth_place")!!

        // Places must be initialized before an Autocomplete intent can be built. The guard keeps a
        // repeated screen creation from initializing it again.
        if (!Places.isInitialized()) {
            Places.initialize(ctx.applicationContext!!, getString(R.string.api_key))
        }

        // Open the place picker for the birth place.
        birth_place.setOnPreferenceClickListener {
            // Specify the fields to return.
            val fields =
                    Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)

            // Request code 112 sends the picked place to the birth-place branch of
            // onActivityResult; the current-location picker uses 113. Only ID, name and
            // coordinates are requested.
            startActivityForResult(Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .build(requireContext()), 112)

            true
        }

        // This key is written by the 112 branch of onActivityResult, so the summary stays at its
        // XML value until a birth place has been picked.
        val birth_place_string = requireContext().prefs.getString("birth_place", null)
        if (birth_place_string != null) {
            birth_place.setSummary(birth_place_string)
        }

        //current location
        val current_location_key = getString(R.string.current_location)
        val current_location: Preference? = findPreference<Preference>(current_location_key)
        current_location?.setOnPreferenceClickListener {
            // Specify the fields to return.
            val fields =
                    Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)

            startActivityForResult(Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .build(requireContext()), 113)

            true
        }

        
        val list_preference_journal_image_size: ListPreference? = findPreference<ListPreference>(getString(R.string.journal_uploaded_image_size))
        // Besides letting the ListPreference save under its own key (by returning true), the
        // chosen value is also written under the fixed key "journal_uploaded_image_size".
        list_preference_journal_image_size?.setOnPreferenceChangeListener { preference, newValue ->
            prefs.edit().putString("journal_uploaded_image_size", newValue.toString()).apply()

            //false doesn't change the current ListPreference settings
            true
        }

        val list_preference_moon_notifications: ListPreference? = findPreference<ListPreference>(getString(R.string.moon_notifications))
        list_preference_moon_notifications?.setOnPreferenceChangeListener { preference, newValue ->
            val date = LocalDate.now()
            // The marker key is built from today's ISO date. Only today's marker is removed along
            // with storing the new level, and markers for earlier days are left in place.
            val checkedKey = "already_checked_on_${date}"
            prefs.edit().putString("moon_notifications_level", newValue.toString()).remove(checkedKey).apply()

            // Restart the notification service so the new level takes effect
            context?.stopService<BootService>()
            // Stopping and then starting BootService restarts it, so it runs again with the new
            // notification level.
            context?.startService<BootService>()

            //false doesn't change the current ListPreference settings
            true
        }

        // Written by the 113 branch of onActivityResult, this holds the name of the picked place
        // and is shown as the summary.
        var current_location_string: String? = requireContext().prefs.getString("prefs_current_place", null)
        if (current_location_string != null && current_location != null) {
            current_location.setSummary(current_location_string)
        }
        //current location

        val user = auth.currentUser

        val login_pref = findPreference<Preference>("Login")!!
        // With no signed-in user, the entry reads "Login" and opens LoginActivity.
        if (user == null) {
            login_pref.setTitle("Login")
            login_pref.setSummary(null)

            login_pref.setOnPreferenceClickListener {
                ctx.startActivity<LoginActivity>()
                true
            }
        } else {
            // For a signed-in user the entry becomes a logout entry, with the email stored in
            // preferences as its summary.
            login_pref.setTitle(getString(R.string.logout))
            login_pref.setSummary(prefs.getString("email", null))
            email = if (user.email != null) user.email!! else ""

            login_pref.setOnPreferenceClickListener {
                ctx.alert(getString(R.string.logout_are_you_sure)) {
                    positiveButton(getString(R.string.logout)) {
                        // After the user confirms, this signs out and clears the subscription
                        // flag. The same entry is then rebound in place to the logged-out state,
                        // so the screen updates without being rebuilt.
                        logoutFromPreviousSession()

                        activity?.let { it.login() }
                        login_pref.setTitle("Login")
                        login_pref.setSummary(null)

                        login_pref.setOnPreferenceClickListener {
                            ctx.startActivity<LoginActivity>()
                            true
                        }
                    }
                    negativeButton(getString(R.string.cancel)) {
                        it.dismiss()
                    }
                }.show()

                true
            }
        }

        val calendar_settings: Preference? = findPreference<Preference>(ctx.getString(R.string.calendar_settings))
        calendar_settings?.setOnPreferenceClickListener {
            findNavController().navigate(R.id.calendarSettingsFragment)
            true
        }

        val intro_preference: Preference? = findPreference<Preference>(ctx.getString(R.string.intro))
        intro_preference?.setOnPreferenceClickListener {
            ctx.startActivity<IntroActivity>()
            true
        }

        val delete_all_data: Preference? = findPreference<Preference>(ctx.getString(R.string.delete_all_data))
        // Visibility is set once, when the screen is created, from whether a user is signed in at
        // that moment.
        delete_all_data?.isVisible = auth.currentUser != null
        delete_all_data?.setOnPreferenceClickListener {
            confirmAndDeleteData()
            true
        }

        val resync_calendar: Preference? = findPreference<Preference>(ctx.getString(R.string.re_sync_calendar))
        resync_calendar?.setOnPreferenceClickListener {
            resyncCalendarWithPermissionCheck()
            true
        }

        val refresh_all_data: Preference? = findPreference<Preference>(ctx.getString(R.string.refresh_all_data))
        refresh_all_data?.setOnPreferenceClickListener {
            restartApp()
            true
        }

        
        
        // The non-null assertion requires this entry to exist in the settings XML; otherwise
        // creating the screen throws.
        val restore_purchases: Preference = findPreference<Preference>(ctx.getString(R.string.restore_in_app_purchases))!!
        restore_purchases.setOnPreferenceClickListener {
            restorePurchases()
            true
        }

        
        val privacy_policy: Preference? = findPreference<Preference>(ctx.getString(R.string.privacy_policy))
        privacy_policy?.setOnPreferenceClickListener {
            ctx.browse("https://app-site.example/privacy-policy/")
            true
        }

        
        val terms_and_conditions: Preference? = findPreference<Preference>(ctx.getString(R.string.terms_conditions))
        terms_and_conditions?.setOnPreferenceClickListener {
            ctx.browse("https://app-site.example/terms-conditions/")
            true
        }

        
        val export_journal_as_pdf: Preference? = findPreference<Preference>(ctx.getString(R.string.export_journal_as_pdf))
        export_journal_as_pdf?.setOnPreferenceClickListener {
            exportJournalAsPdf()
            true
        }

        
        val fingerprint_switch = findPreference<CheckBoxPreference>(ctx.getString(R.string.use_fingerprint_to_authenticate_key))
        // The stored flag is negative ("user disabled"), so the checkbox shows its inverse and is
        // checked by default.
        val not_disabled = !prefs.getBoolean("fingerprint_user_disabled", false)

        fingerprint_switch?.setChecked(not_disabled)
        // Fingerprint is treated as unsupported below API 23 or when the device lacks the
        // fingerprint feature. The box is then disabled and unchecked without changing the stored
        // flag.
        val not_supported = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                !ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
        if (not_supported) {
            fingerprint_switch?.setSummary(getString(R.string.not_available_on_this_device))
            fingerprint_switch?.setEnabled(false)
            fingerprint_switch?.setChecked(false)
        }
        // The click listener runs after the checkbox has toggled, so isChecked is already the new
        // state. Unchecking needs a successful biometric check, and a failed check puts the tick
        // back; checking clears the flag with no prompt.
        fingerprint_switch?.setOnPreferenceClickListener {
            //to disable need to use fingerprint unless user disabled it
            if (!fingerprint_switch.isChecked) {
                //Do biometric authentication prompt;
                authenticate { authenticatedSuccessfully ->
                    if (authenticatedSuccessfully) {
                        prefs.edit().putBoolean("fingerprint_user_disabled", true).apply()
                    } else {
                        fingerprint_switch.setChecked(true)
                    }
                }
            } else {
                prefs.edit().putBoolean("fingerprint_user_disabled", false).apply()
            }

            true
        }

        
        val enable_period_tracking = findPreference<CheckBoxPreference>(ctx.getString(R.string.include_menstrual_cycle_data))
        val entry_enabled = prefs.getBoolean("period_entry_enabled", false)

        enable_period_tracking?.setChecked(entry_enabled)
        // Enabling period tracking first shows an explanation. OK stores true, while cancelling
        // the alert unchecks the box and stores nothing. Disabling stores false at once.
        enable_period_tracking?.setOnPreferenceClickListener {
            if (enable_period_tracking.isChecked) {
                ctx.alert(getString(R.string.period_entry_body)) {
                    positiveButton(getString(R.string.ok)) {
                        prefs.edit()
                                .putBoolean("period_entry_enabled",
                                        enable_period_tracking.isChecked)
                                .apply()
                    }

                    onCancelled {
                        enable_period_tracking.setChecked(false)
                    }
                }
                        .show()
            } else {
                prefs.edit().putBoolean("period_entry_enabled",
                        enable_period_tracking.isChecked)
                        .apply()
            }

            true
        }

        val contact_support: Preference? = findPreference<Preference>(ctx.getString(R.string.contact_support))
        contact_support?.setOnPreferenceClickListener {
            ctx.email("support@app-site.example", "Android support")
            true
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

            // This generated dispatcher runs resyncCalendar when the calendar permission request
            // it issued is granted.
            onRequestPermissionsResult(requestCode,
                    grantResults)
    }

    /**
     * Clears only the Firebase session and the subscription flag. Other stored values, such as
     * "email" and the birth data, stay in preferences.
     */
    internal fun logoutFromPreviousSession() {

        auth.signOut()
        prefs.edit().putBoolean("subscription_purchased", false).apply()

    }

    /**
     * Asks the purchases SDK to restore earlier purchases. The callback shows how many
     * subscriptions are active afterwards, for example 1, in a dismissible alert.
     */
    private fun restorePurchases() {
        Purchases.sharedInstance.restorePurchasesWith { purchaserInfo ->
            val subscribedTo = purchaserInfo.activeSubscriptions.size

            ctx.alert(String.format(ctx.getString(R.string.purchases_restored_body),
                    subscribedTo, Locale.getDefault()), ctx.getString(R.string.purchases_restored_title)) {
                positiveButton(ctx.getString(R.string.dismiss_return)) {
                    it.dismiss()
                }
            }
                    .show()
        }
    }

    /**
     * Anonymous users confirm with a single tap. Other users must type their password, which is
     * checked by signing in again with the stored email before any data is deleted.
     */
    private fun confirmAndDeleteData() {
        if (auth.currentUser == null) {
            return
        }
        val user = auth.currentUser!!

        val textView = createEditText()
        val dialog = ctx.alert(getString(R.string.delete_all_data_body), getString(R.string.delete_all_data)) {

            // Password field is only needed for non-anonymous accounts
            if (!user.isAnonymous) {
                customView = textView
            }

            negativeButton(getString(R.string.cancel)) {
                it.cancel()
            }
            // The empty handler only creates the button. Its real listener is attached in the show
            // listener below, so a validation error can keep the dialog open.
            positiveButton(getString(R.string.delete)) {

            }
        }.build()
        // The positive button only exists once the dialog is shown, which is why its listener is
        // replaced here.
        dialog.setOnShowListener {
            val customClickListener: () -> Unit = customClickListener@{
                //check provider, reauthenticate
                if (user.isAnonymous) {
                    Toast.makeText(ctx,
                            "Deletion in progress...",
                            Toast.LENGTH_SHORT).show()

                    deleteAllData()

                    dialog.dismiss()
                    restartApp()
                } else {
                    val password = textView.getText().toString().trim()

                    // An empty password marks the field as required and returns early, leaving the
                    // dialog open.
                    if (password.isEmpty()) {
                        textView.error = getString(R.string.field_is_required)
                        textView.requestFocus()
                        return@customClickListener
                    }

                    val email = prefs.getString("email", "")
                    // Signing in again with the stored email serves as the password check. On
                    // failure, the field is marked as an incorrect password and the dialog stays
                    // open.
                    auth.signInWithEmailAndPassword(email!!, password).addOnSuccessListener {
                        Toast.makeText(ctx,
                                "Deletion in progress...",
                                Toast.LENGTH_SHORT).show()

                        // The deletions are started but not awaited before the dialog closes and
                        // the app restarts.
                        deleteAllData()

                        dialog.dismiss()
                        restartApp()
                    }.addOnFailureListener { e ->
                        textView.error = getString(R.string.incrorrect_password)
                        textView.requestFocus()
                    }
                }
            }

            // The cast requires that build() returned a platform AlertDialog, whose positive
            // button can be fetched and given a new listener.
            val button = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener { customClickListener() }
        }

        dialog.show()
    }

    /**
     * Builds the password field: full width, 48dp high, with 16dp side margins, a 4dp top margin
     * and masked input from the password variation.
     */
    private fun createEditText(): EditText {
        val editText = EditText(ctx)
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ctx.dip(48))
        lp.marginStart = ctx.dip(16)
        lp.marginEnd = ctx.dip(16)
        lp.topMargin = ctx.dip(4)

        editText.setPadding(ctx.dip(24), ctx.dip(8), ctx.dip(24), ctx.dip(8))
        editText.setHint(R.string.enter_password_to_continue)
        editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

        editText.setLayoutParams(lp)
        return editText
    }

    /**
     * User data sits in a collection named by the user's uid, under a document "data". Each
     * subcollection named in Constants.allCollections under it is cleared one document at a time.
     */
    private fun deleteAllData() {
        val db = database

        val user = auth.currentUser!!
        val userDoc = db.collection(user.uid).document("data")
        for (collection in Constants.allCollections) {
            val collectionRef = userDoc.collection(collection)
            deleteAll(collectionRef)
        }
    }

    /**
     * Reads the collection once and issues one delete per document. Only a failure of the read
     * reaches handleError; results of the individual deletes are not observed.
     */
    private fun deleteAll(collectionRef: CollectionReference) {
        collectionRef.get().addOnSuccessListener { snapshot ->
            val documents = snapshot.documents
            for (snap in documents) {
                snap.reference.delete()
            }
        }.addOnFailureListener { handleError(ex = it) }
    }

    //actual place selection for birth
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 112 is the birth place and 113 the current location. A result other than
        // RESULT_OK, or a place without coordinates, leaves everything unchanged.
        when (requestCode) {
            112 -> if (resultCode == Activity.RESULT_OK) {
                val place = Autocomplete.getPlaceFromIntent(data!!)
                // If the fragment has been detached while the picker was open, the result is
                // dropped before any preference is written.
                if (context == null) {
                    return
                }
                if (place.latLng != null) {

                    // Coordinates are stored as strings, and userDetailsUpdated parses them back
                    // with toFloat.
                    requireContext().prefs.edit().putString("birth_longitude", place.latLng!!.longitude.toString()).apply()
                    requireContext().prefs.edit().putString("birth_latitude", place.latLng!!.latitude.toString()).apply()
                    requireContext().prefs.edit().putString("birth_place", place.name).apply()

                    val birth_place = findPreference<Preference>("pref_birth_place")
                    birth_place!!.setSummary(place.name)

                    userDetailsUpdated()
                }

            }
        //current location place selection
            113 -> if (resultCode == Activity.RESULT_OK) {
                val place = Autocomplete.getPlaceFromIntent(data!!)
                if (context == null) {
                    return
                }
                if (place.latLng != null) {

                    // A latitude of zero or below counts as southern, so -33.9 stores true, 51.5
                    // stores false, and a point on the equator stores true.
                    requireContext().prefs.edit().putBoolean("is_southern_hemisphere", place.latLng!!.latitude <= 0).apply()
                    requireContext().prefs.edit().putString("prefs_current_place", place.name).apply()

                    val current_location_key = getString(R.string.current_location)
                    val current_location = findPreference<Preference>(current_location_key)
                    current_location?.setSummary(place.name)

                    // Sends the new coordinates to the rise and set service; its result replaces
                    // the cached rise and set data.
                    userLocationUpdated(place.latLng!!.latitude.toFloat(), place.latLng!!.longitude.toFloat())
                }
            }
        }
    }

    /**
     * TimePreference and DatePreference open their own dialog fragments, and every other
     * preference uses the library's default dialog. Setting the target fragment lets the opened
     * dialog find its way back to this fragment.
     */
    override fun onDisplayPreferenceDialog(preference: Preference) {
        val f: DialogFragment?
        if (preference is TimePreference) {
            f = TimePreferenceDialogFragmentCompat.newInstance(preference.getKey())
        } else if (preference is DatePreference) {
            f = DatePreferenceDialogFragmentCompat.newInstance(preference.getKey())
        } else {
            super.onDisplayPreferenceDialog(preference)
            return
        }

        f.setTargetFragment(this, 0)
        f.show(requireFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG")
    }

    /**
     * Only birth time changes are handled. The TimePreference minutes are copied as a string to
     * "birthtime", the key that userDetailsUpdated reads, and the remote data is then refreshed.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {

        if (context == null) {
            return
        }

        if (key == "pref_birth_time") {
            val pref_birthtime_settings = findPreference<TimePreference>("pref_birth_time")
            val time = pref_birthtime_settings!!.time
            pref_birthtime_settings.setSummary(minutesSinceMidnightToString(time, requireContext()))
            if (context != null) {
                requireContext().prefs.edit().putString("birthtime", time.toString()).apply()
            }
            userDetailsUpdated()
        }
    }

    /**
     * Requires a birthday and both birth coordinates, and returns without a request if any is
     * missing. A missing birth time defaults to "720" minutes, which is noon.
     */
    fun userDetailsUpdated() {
        if (context == null) {
            return
        }

        val birthdate: String? = requireContext().prefs.getString("birthday", null)

        val tmpLongitude: String? = requireContext().prefs.getString("birth_longitude", null)
        val tmpLatitude: String? = requireContext().prefs.getString("birth_latitude", null)

        if (tmpLongitude == null || tmpLatitude == null ||
                birthdate.isNullOrEmpty()) {
            return
        }

        val formatter = DateTimeFormatter.ISO_DATE_TIME

        Log.d("birth date", birthdate)


        // Appending a UTC midnight time turns the ISO date into a full date-time, so the birth
        // minutes are counted from midnight UTC. For example, with midnight epoch E and birthtime
        // 90, converted_time is E + 5400.
        val epochOfMidnight = ZonedDateTime.parse(birthdate + "T00:00:00+00:00", formatter).toEpochSecond()

        val birthtime = requireContext().prefs.getString("birthtime", "720")!!
        val converted_time = epochOfMidnight + (birthtime.toLong() * 60)

        // Empty coordinate strings would fail toFloat below, so they end the update here.
        if (tmpLongitude == "" || tmpLatitude == "") {
            return
        }

        // The current year is sent along with the birth moment and coordinates.
        val observer = getUserInfo(converted_time, tmpLatitude.toFloat(), tmpLongitude.toFloat(), LocalDate.now().year)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(observer
                .subscribe({ userInfoData ->
                    val houseString = userInfoData.userInfoObject.houseString
                    val offsetString = userInfoData.userInfoObject.offset


                    requireContext().prefs.edit().putString("house_string", houseString).apply()
                    requireContext().prefs.edit().putString("bday_offset_string", offsetString).apply()
                    requireContext().prefs.edit().putString("transit_data", gson.toJson(userInfoData)).apply()

                    Lookup.getInstance().loadTransitsAndHouses(requireContext())

                }, {
                    handleError(ex = it)
                }))
    }

    /**
     * Builds a new Retrofit client on every call. The returned Single sends nothing until it is
     * subscribed.
     */
    fun getUserInfo(birthday: Long, lat: Float, longitude: Float, year: Int): Single<UserInfoData> {

        val service = createRetrofitClient("https://api-host.example/")
                .create(UserInfoService::class.java)

        Log.d("get user info", "birthday:" + birthday)

        return service.getUserInfo(birthday, lat, longitude, year)
    }

    /**
     * The fetched rise and set events are stored as JSON under "rise_set_data" before Lookup
     * reloads them.
     */
    fun userLocationUpdated(lat: Float, longitude: Float) {
        val observer = getMoonRiseAndSetEvents(lat, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(observer
                .subscribe({ moonRiseAndSetData ->
                    requireContext().prefs.edit().putString("rise_set_data", gson.toJson(moonRiseAndSetData)).apply()

                    Lookup.getInstance().loadRiseAndSet(requireContext())

                }, {
                    handleError(ex = it)
                }))
    }


    fun getMoonRiseAndSetEvents(lat: Float, longitude: Float): Single<MoonEventData> {

        val service = createRetrofitClient("https://api-host.example/")
                .create(RiseAndSetService::class.java)

        return service.getRiseSetEvents( lat, longitude)
    }


    override fun onDestroy() {

        super.onDestroy()
        // Clearing disposes the pending export and network requests, so their callbacks never run
        // against a destroyed fragment.
        disposables.clear()

    }

    /**
     * Shows a progress destination, loads every journal entry, renders them to a PDF off the main
     * thread and offers the file through a share chooser. doFinally pops the progress destination
     * after success, error or disposal.
     */
    private fun exportJournalAsPdf() {
        findNavController().navigate(R.id.progressDialogFragment)

        // The entries source is turned into a Single by the toSingle utility, so only its first
        // result is rendered.
        val source = getJournalEntries()
                .toSingle()
                .flatMap {
                    createPdfDocument(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    findNavController().popBackStack()
                }
                .subscribe({ file ->
                    val uri = FileProvider.getUriForFile(ctx,
                            ctx.packageName + ".file_provider",
                            file)
                    // The file is shared as a content URI from the FileProvider whose authority is
                    // the package name plus ".file_provider". The read grant lets the receiving
                    // app open that URI.
                    val intent = Intent()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }

                    intent.action = Intent.ACTION_SEND
                    intent.type = "application/pdf"
                    intent.putExtra(Intent.EXTRA_STREAM, uri)

                    startActivity(Intent.createChooser(intent, getString(R.string.share_using)))
                }, {
                    handleError(ex = it)
                })

        disposables.add(source)
    }

    /**
     * A range from epoch zero to now takes in every entry dated up to the present.
     */
    private fun getJournalEntries() = JournalListViewModel().getJournalEntries(Date(0), Date())

    @Suppress("DEPRECATION")
    private fun createPdfDocument(entries: List<JournalEntry>): Single<File> {
        return Single.create { emitter ->
            //create new pdf file

            val pdfFile = File("${ctx.filesDir.path}/PDFs/journal_export.pdf")
            pdfFile.parentFile?.mkdirs()
            pdfFile.createNewFile()

            //create string of entries
            val stringBuilder = StringBuilder()
            // Each entry adds its date in "dd MMM yyyy" form and its decoded body, each followed
            // by two line breaks, so the entries appear in the order they arrived.
            entries.forEach { entry ->
                val dateString = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                        .format(entry.date)
                val body = entry.body.decode()

                stringBuilder.append("$dateString<br/><br/>$body<br/><br/>")
            }

            // The target file is rebuilt from the URI of pdfFile and points to the same path,
            // which is the file emitted on success.
            Html2Pdf.Companion.Builder()
                    .context(ctx)
                    .html(stringBuilder.toString())
                    .file(File(pdfFile.toURI()))
                    .build()
                    .convertToPdf(object : Html2Pdf.OnCompleteConversion {
                        override fun onFailed() {
                            emitter.onError(IllegalStateException("Failed to create PDF"))
                        }

                        override fun onSuccess() {
                            emitter.onSuccess(pdfFile)
                        }

                    })
        }
    }

}
