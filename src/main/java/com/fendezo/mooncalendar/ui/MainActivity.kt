/*
 * Hosts the app's main screen and its startup work: onCreate inflates the binding, wires the
 * bottom bar to the nav graph through KeepStateNavigator, registers a Firebase auth listener,
 * loads Lookup data, fills preference caches, may start BootService and schedules a repeating
 * widget refresh. The auth listener configures RevenueCat Purchases for the signed-in uid, or
 * anonymously when signed out, and asks signed-in users to verify their email. Tapping the
 * intentions tab is gated by isProUser; other users are sent to SubscribeActivity, and
 * onActivityResult moves the selection back to the first tab. Destination changes keep the checked
 * bar item in step through matchDestination.
 */
package com.fendezo.mooncalendar.ui

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateFormat
import android.view.ActionMode
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.google.android.libraries.places.api.Places
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.databinding.ActivityMainBinding
import com.fendezo.mooncalendar.ui.common.isWebViewLongClicked
import com.fendezo.mooncalendar.ui.intentions.isKeyboardVisible
import com.fendezo.mooncalendar.utils.BootService
import com.fendezo.mooncalendar.utils.KeyboardUtils
import com.fendezo.mooncalendar.utils.Lookup
import com.fendezo.mooncalendar.utils.OnBackPressedEvent
import com.fendezo.mooncalendar.utils.RefreshWidgetService
import com.fendezo.mooncalendar.utils.auth
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.isLoggedIn
import com.fendezo.mooncalendar.utils.isProUser
import com.fendezo.mooncalendar.utils.isServiceRunning
import com.fendezo.mooncalendar.utils.login
import com.fendezo.mooncalendar.utils.navigation.KeepStateNavigator
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.identifyWith
import com.revenuecat.purchases.resetWith
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor
import org.threeten.bp.LocalDate
import org.threeten.bp.Year

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before setupBottomBar, which reads binding.navigationBar, so that order
     * must hold.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Holds the exact listener instance so onDestroy can remove the same object it added.
     */
    private var authStateListener: FirebaseAuth.AuthStateListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must follow setContentView, because the nav host fragment is looked up in the inflated
        // layout.
        setupBottomBar()
        initCurrentUser()
        Places.initialize(applicationContext, getString(R.string.api_key))
        Lookup.getInstance().loadTransitsAndHouses(applicationContext)
        Lookup.getInstance().loadMoonEvents(applicationContext)
        Lookup.getInstance().loadPeriodData()
        debugShortcutsRedirect()

        KeyboardUtils.addKeyboardToggleListener(this) {
            isKeyboardVisible = it
        }

        // These are the activity's own preferences, separate from prefs; the selected year is
        // reset to the current year on every launch.
        val preferences = getPreferences(Context.MODE_PRIVATE)
        if (preferences != null) {
            with(preferences.edit()) {
                putInt("currently_selected_year", Year.now().value)
                apply()
            }
        }

        // One cache entry per year: in year N the key is "calendar_data" followed by N, so a new
        // year finds an empty entry and generates its JSON once.
        val calendarData = prefs.getString("calendar_data" + Year.now().value, "")!!
        if (calendarData.isEmpty()) {
            prefs.edit().putString("calendar_data" + Year.now().value,
                Lookup.getInstance().getCalendarJsonData(applicationContext)).apply()
        }

        // The flag key carries today's ISO date, so each day has its own key; the service starts
        // only when that flag is unset and no BootService instance is running.
        val checkedToday = prefs.getBoolean("already_checked_on_${LocalDate.now()}", false)
        if (!checkedToday && !isServiceRunning(this, BootService::class.java)) {
            ContextCompat.startForegroundService(this, intentFor<BootService>())
        }
        // Picks a 24-hour or 12-hour pattern from the system setting and rewrites it on each
        // launch.
        if (DateFormat.is24HourFormat(this)) {
            prefs.edit().putString("clock_format", "HH:mm").apply()
        } else {
            prefs.edit().putString("clock_format", "hh:mm a").apply()
        }

        updateWidgetEvery5mins()
    }

    override fun onActionModeStarted(mode: ActionMode) {
        // Clears the menu of any action mode not started by a web view long-click; the flag is
        // reset after use, so it covers only one action mode.
        if (!isWebViewLongClicked) mode.menu.clear() else isWebViewLongClicked = false
        super.onActionModeStarted(mode)
    }

    private fun updateWidgetEvery5mins() {
        try {
            val intent = Intent(this@MainActivity, RefreshWidgetService::class.java)
            val alarmIntent = PendingIntent.getService(this@MainActivity, 0, intent, 0)
            val manager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Cancelling the matching PendingIntent first keeps repeated onCreate calls from
            // stacking alarms.
            manager.cancel(alarmIntent)
            // The interval is 900000 ms / 3 = 300000 ms, five minutes; ELAPSED_REALTIME does not
            // wake the device, and the first run is due at once.
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES / 3, alarmIntent)
        } catch (e: Exception) {
            handleError(e)
        }
    }

    private fun debugShortcutsRedirect() {
    }

    private fun initCurrentUser() {
        val context = this@MainActivity
        // On the first launch any restored Firebase session is signed out once; later launches
        // keep their session.
        if (context.prefs.getBoolean("is_first_launch", true)) {
            FirebaseAuth.getInstance().signOut()
            context.prefs.edit().putBoolean("is_first_launch", false)
                .apply()
        }
        val auth = FirebaseAuth.getInstance()
        // Firebase calls this on registration and on each sign-in or sign-out, so Purchases is
        // configured again whenever the user changes.
        auth.addAuthStateListener(FirebaseAuth.AuthStateListener {
            val user = auth.currentUser
            if (user != null) {
                checkIfEmailIsVerified()
                Purchases.debugLogsEnabled = false
                Purchases.configure(context, "YOUR_REVENUECAT_API_KEY", user.uid)
                Purchases.sharedInstance.identifyWith(
                    user.uid,
                    onError = { error ->
                        if(error.message?.contains("Timeout") == false) {
                            handleError(IllegalStateException(error.message))
                        }
                    },
                    onSuccess = {})
            } else {
                Purchases.configure(context, "YOUR_REVENUECAT_API_KEY", null)
                Purchases.sharedInstance.resetWith(
                    onError = { error ->
                        IllegalStateException(error.message).printStackTrace()
                    }, onSuccess = {})
            }
        }.also { authStateListener = it })
    }

    override fun onDestroy() {
        // The auth singleton outlives this activity, so its listener goes with it.
        authStateListener?.let { FirebaseAuth.getInstance().removeAuthStateListener(it) }
        super.onDestroy()
    }

    /**
     * Reloads the current user and asks to verify the email until it is verified.
     */
    fun checkIfEmailIsVerified() {
        // Reload fetches fresh state from the server so isEmailVerified reflects a link clicked
        // elsewhere; it assumes a signed-in user, as when it is called from the listener.
        auth.currentUser!!.reload()
            .addOnSuccessListener {
                with(auth.currentUser!!) {
                    if (!isEmailVerified) {
                        alert(getString(R.string.verify_email_body), getString(R.string.verify_email_title)) {
                            positiveButton(R.string.i_clicked_it) {
                                it.dismiss()
                                // Reruns the whole check, so the non-cancelable dialog keeps
                                // returning until the email is verified or the user logs out.
                                checkIfEmailIsVerified()
                            }
                            negativeButton(R.string.logout) {
                                logoutFromPreviousSession()
                                login()
                                finish()
                            }
                        }.apply {
                            isCancelable = false
                            try {
                                show()
                            } catch (e: WindowManager.BadTokenException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
    }

    fun logoutFromPreviousSession() {
        auth.signOut()
        // Resets the cached subscription flag so the next account does not start out marked as
        // subscribed.
        prefs.edit().putBoolean("subscription_purchased", false).apply()
    }

    fun setupBottomBar() {
        val navController = Navigation.findNavController(this, R.id.navigationHost)
        // Setup the navigator.
        val fm = supportFragmentManager.findFragmentById(R.id.navigationHost)!!.childFragmentManager
        val navigator = KeepStateNavigator(this, fm, R.id.navigationHost)
        // The navigator is added before setGraph, so destinations in the graph can resolve it when
        // the graph is set.
        navController.navigatorProvider.addNavigator(navigator)
        navController.setGraph(R.navigation.nav_graph)

        val navigationBarView = binding.navigationBar
        // Uses the local version below rather than NavigationUI's, so the intentions tab can be
        // gated.
        setupWithNavController(navigationBarView, navController)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returning from the subscription screen
        if (requestCode == Constants.REQUEST_CODE_SUBSCRIBE) {
            // Whatever the result code, selection and navigation go to the first menu item.
            val item = binding.navigationBar.menu.getItem(0)
            item.isChecked = true
            NavigationUI.onNavDestinationSelected(item, findNavController(R.id.navigationHost))
        }
    }

    override fun onBackPressed() {
        // Subscribers get the event before the default handling pops the back stack or finishes.
        EventBus.getDefault().post(OnBackPressedEvent())
        super.onBackPressed()
    }

    private fun setupWithNavController(bottomNavigationView: BottomNavigationView, navController: NavController) {
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            if (item.itemId == R.id.navigation_intentionsFragment) {
                isProUser {
                    // login() is started when logged out, but the pro result is still acted on in
                    // the same callback.
                    if (!isLoggedIn()) login()
                    if (it) {
                        NavigationUI.onNavDestinationSelected(item, navController)
                    } else {
                        // REQUEST_CODE_SUBSCRIBE is matched in onActivityResult, which then moves
                        // the selection to the first tab.
                        startActivityForResult(intentFor<SubscribeActivity>(), Constants.REQUEST_CODE_SUBSCRIBE)
                    }
                }
            } else {
                NavigationUI.onNavDestinationSelected(item, navController)
            }
            // Always returns true, so the tapped item is shown selected even while the pro check
            // has not answered.
            true
        }
        // The nav controller's listener holds the view only weakly; once the view is collected,
        // the next destination change removes the listener.
        val weakReference: WeakReference<BottomNavigationView> = WeakReference(bottomNavigationView)
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?
            ) {
                val view = weakReference.get()
                if (view == null) {
                    navController.removeOnDestinationChangedListener(this)
                    return
                }
                val menu = view.menu
                for (i in 0 until menu.size()) {
                    val menuItem = menu.getItem(i)
                    // A match also counts through parent graphs, so an item whose id is a nested
                    // graph stays checked for any destination inside it.
                    if (matchDestination(destination, menuItem.itemId)) {
                        menuItem.isChecked = true
                    }
                }
            }
        })
    }

    // Walks up the destination's parents looking for the given id
    internal fun matchDestination(destination: NavDestination, @IdRes destId: Int): Boolean {
        // With destination D in graph G in root R and destId G: D is not G, step to G, which
        // matches, so true; with an id in none of them the loop stops at R (no parent) and returns
        // false.
        var currentDestination: NavDestination? = destination
        while (currentDestination!!.id != destId && currentDestination.parent != null) {
            currentDestination = currentDestination.parent
        }
        return currentDestination.id == destId
    }
}
