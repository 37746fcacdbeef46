package com.fendezo.mooncalendar.calendar

import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import com.fendezo.mooncalendar.currentScreen
import com.fendezo.mooncalendar.idleUntil
import com.fendezo.mooncalendar.launchMain
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.standin.CalendarProviderStandIn
import com.fendezo.mooncalendar.utils.DayScreenForDate
import com.google.firebase.auth.FirebaseAuth
import com.revenuecat.purchases.Purchases
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.junit.After
import org.junit.Before
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import java.time.Duration
import java.util.UUID

/** Registers the device calendar; closes the app and ends a paid session after each test. A tall
 * screen shows every row of the short lists. */
@Config(qualifiers = "w400dp-h1600dp")
abstract class CalendarScreenTest {
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun installDeviceCalendar() = DeviceCalendar.install()

    fun launch(): MainActivity = launchMain().also { controller = it }.get()

    @After
    fun closeApp() {
        endPaid()
        controller?.pause()?.stop()?.destroy()
    }
}

/** The device's calendar provider (the stand-in), registered as the device provides it. */
object DeviceCalendar {
    fun install() {
        Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, CalendarContract.AUTHORITY)
    }

    private val resolver get() = RuntimeEnvironment.getApplication().contentResolver

    fun addCalendar(name: String, color: Int): Long = ContentUris.parseId(resolver.insert(
        CalendarContract.Calendars.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name)
            put(CalendarContract.Calendars.CALENDAR_COLOR, color)
        })!!)

    /** A recurring event (with [rrule]) has a DURATION instead of a DTEND, as the platform requires. */
    fun addEvent(calendarId: Long, title: String, start: ZonedDateTime, end: ZonedDateTime = start.plusHours(1), rrule: String? = null): Long =
        ContentUris.parseId(resolver.insert(CalendarContract.Events.CONTENT_URI, ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DTSTART, start.toInstant().toEpochMilli())
            if (rrule == null) put(CalendarContract.Events.DTEND, end.toInstant().toEpochMilli())
            else {
                put(CalendarContract.Events.RRULE, rrule)
                put(CalendarContract.Events.DURATION, "P${end.toEpochSecond() - start.toEpochSecond()}S")
            }
        })!!)
}

fun LocalDate.at(hour: Int, minute: Int = 0): ZonedDateTime = atTime(hour, minute).atZone(ZoneId.systemDefault())

/** The user allows the permission the app last asked for; the system hands the answer back. */
fun FragmentActivity.allowRequestedPermission() {
    if (checkSelfPermission(android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) return
    val request = shadowOf(this).lastRequestedPermission!!
    shadowOf(application).grantPermissions(*request.requestedPermissions)
    onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    // the system's permission screen was started for the request: it is gone now
    while (shadowOf(this).peekNextStartedActivity()?.action == PackageManager.ACTION_REQUEST_PERMISSIONS)
        shadowOf(this).nextStartedActivity
}

fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Lets frames pass (layout runs on them) until the list shows [count] rows; answers them. */
fun RecyclerView.rowsWhenShown(count: Int): List<View> {
    idleUntil { idleFor(20); adapter!!.itemCount == count && childCount == count }
    return (0 until count).map { findViewHolderForAdapterPosition(it)!!.itemView }
}

/** A paid user signed in: the gate lets any day open. Call [endPaid] after. */
fun beginPaidSignedIn() {
    Purchases.activeEntitlementsForTests.add("unlock_all")
    FirebaseAuth.getInstance().createUserWithEmailAndPassword("cal-${UUID.randomUUID()}@test.example", "secret123")
    idleUntil { FirebaseAuth.getInstance().currentUser != null }
}

fun endPaid() {
    Purchases.activeEntitlementsForTests.remove("unlock_all")
    FirebaseAuth.getInstance().signOut()
}

/** Waits for the year view to be shown again (a user taps its dials only then). */
fun FragmentActivity.awaitYearView() =
    idleUntil { currentScreen()?.javaClass?.simpleName == "CalendarFragment" && currentScreen()!!.isResumed }

/** Taps a day of a month dial (the dial posts DayScreenForDate at local noon) and waits for the day screen. */
fun FragmentActivity.openDay(date: LocalDate): Fragment {
    awaitYearView()
    EventBus.getDefault().post(DayScreenForDate(date.at(12)))
    idleUntil { currentScreen()?.javaClass?.simpleName == "TodayContainerFragment" && currentScreen()!!.view != null }
    return currentScreen()!!
}

inline fun <reified T : Fragment> Fragment.page(): T = childFragmentManager.fragments.filterIsInstance<T>().single()

val FragmentActivity.calendarNav get() = currentScreen()!!.findNavController()
