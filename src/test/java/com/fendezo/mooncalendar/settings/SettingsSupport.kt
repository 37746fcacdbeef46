package com.fendezo.mooncalendar.settings

import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.recyclerview.widget.RecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.settings.SettingsContainerFragment
import com.fendezo.mooncalendar.ui.settings.SettingsFragment
import com.fendezo.mooncalendar.utils.prefs
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.UUID

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun uniqueEmail() = "user-${UUID.randomUUID()}@test.example"

/**
 * Signs a new test user in, as on a later launch (the first launch signs out), with the email
 * stored as LoginActivity stores it; verified unless asked otherwise.
 */
fun signInTestUser(password: String = "secret1", verified: Boolean = true): FirebaseUser {
    val email = uniqueEmail()
    val auth = FirebaseAuth.getInstance()
    auth.createUserWithEmailAndPassword(email, password)
    if (verified) auth.currentUser!!.sendEmailVerification()
    auth.currentUser!!.reload()
    RuntimeEnvironment.getApplication().prefs.edit()
        .putBoolean("is_first_launch", false).putString("email", email).apply()
    return auth.currentUser!!
}

/** Launches the app and taps the Settings tab; answers the activity and the settings list. */
fun openSettings(): Pair<MainActivity, SettingsFragment> {
    val main = launchMain().get()
    // the user sees the calendar (its months built, then its 50 ms settling scroll) before tapping
    val months = main.currentScreen()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    idleUntil { (months.adapter?.itemCount ?: 0) > 0 }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    main.findViewById<BottomNavigationView>(R.id.navigationBar).selectedItemId = R.id.navigation_settingsFragment
    idle()
    val container = main.currentScreen() as SettingsContainerFragment
    return main to container.childFragmentManager.findFragmentById(R.id.settingsFragment) as SettingsFragment
}

fun SettingsFragment.pref(keyRes: Int): Preference = findPreference(getString(keyRes))!!

/** Scrolls the preference's row into view and taps it, as a user does. */
fun SettingsFragment.tap(pref: Preference) {
    val position = (listView.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(pref)
    listView.scrollToPosition(position)
    listView.measure(exactly(listView.width), exactly(listView.height))
    listView.layout(listView.left, listView.top, listView.right, listView.bottom)
    idle()
    listView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle()
}

private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

fun Dialog.message(): String = findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
