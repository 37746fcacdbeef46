package com.fendezo.mooncalendar

import android.os.Looper
import com.fendezo.mooncalendar.standin.MoonServer
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.utils.SERVER_URL_PROPERTY
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The backend stand-in, started once per sandbox; the app's one setting points at it (set on each use, since
 *  the setting is shared by every sandbox of the run). */
object TestServer {
    private val started: String by lazy { MoonServer.start().url() }
    val url: String get() = started.also { System.setProperty(SERVER_URL_PROPERTY, it) }
}

/** Runs the main looper until the condition holds (background work posts its results there). */
fun idleUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}

fun launchMain(): ActivityController<MainActivity> {
    TestServer.url
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }
}

/** The innermost fragment shown: the chain of primary navigation fragments from the activity down. */
fun androidx.fragment.app.FragmentActivity.currentScreen(): androidx.fragment.app.Fragment? {
    var fragment = supportFragmentManager.primaryNavigationFragment ?: return null
    while (true) fragment = fragment.childFragmentManager.primaryNavigationFragment ?: return fragment
}

/** The tab container shown by the activity's navigation host. */
fun androidx.fragment.app.FragmentActivity.currentTab(): androidx.fragment.app.Fragment? =
    supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

/** Snapshot listeners still registered on the signed-in user's collection [name] (kept by the Firestore stand-in). */
fun snapshotListeners(name: String): Int {
    val field = FirebaseFirestore::class.java.getDeclaredField("registrations").apply { isAccessible = true }
    val path = FirebaseAuth.getInstance().currentUser!!.uid + "/data/" + name
    return ((field.get(FirebaseFirestore.getInstance()) as Map<*, *>)[path] as List<*>?)?.size ?: 0
}
