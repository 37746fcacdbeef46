/*
 * Shared helpers: Fragment and Context shortcuts, default preferences, Firebase singletons, Gson
 * and Retrofit setup, Rx scheduling, subscription and biometric checks, view tweaks, task-list
 * preference keys, date conversions and text encoding. The two Gson instances differ only in how
 * Date is written. gson uses epoch milliseconds and backs toHashMap, while gsonUnix backs every
 * Retrofit client built here. All date helpers convert through the system default zone, so a
 * Date's local day follows the device's zone.
 */
package com.fendezo.mooncalendar.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.hardware.biometrics.BiometricPrompt
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.CalendarContract
import android.text.format.DateFormat
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.CompoundButtonCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.fendezo.mooncalendar.data.model.calendar.Day
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.login.LoginActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.getPurchaserInfoWith
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.richeditor.RichEditor
import org.json.JSONTokener
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.Locale
import java.util.UUID

// ---- context, preferences, services ----

val Fragment.ctx: Context get() = requireContext()
/**
 * Like ctx, these throw IllegalStateException when the fragment has no activity or no arguments,
 * so use them only while it is attached.
 */
val Fragment.act: FragmentActivity get() = requireActivity()
val Fragment.args: Bundle get() = requireArguments()

/** The default preferences file, the one PreferenceFragmentCompat writes. */
val Context.prefs: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(this)
val Fragment.prefs: SharedPreferences get() = ctx.prefs

/**
 * These are getters, not stored values, so each read asks the SDK for its default instance.
 */
val auth: FirebaseAuth get() = FirebaseAuth.getInstance()
val database: FirebaseFirestore get() = FirebaseFirestore.getInstance()

/** Dates travel as epoch milliseconds, so they survive the round trip through Firestore maps. */
val gson: Gson = GsonBuilder().registerTypeAdapter(Date::class.java, object : TypeAdapter<Date>() {
    // Writes milliseconds as a JSON number, so a Date 1.5 s past the epoch becomes 1500.
    override fun write(writer: JsonWriter, value: Date?) {
        if (value == null) writer.nullValue() else writer.value(value.time)
    }

    override fun read(reader: JsonReader): Date? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Reads the number as a double and truncates it, so 1500.0 coming back from a map still
        // parses, and 1500.9 becomes 1500 ms.
        return Date(reader.nextDouble().toLong())
    }
}.nullSafe()).create()

/** The backend sends dates as epoch seconds. */
val gsonUnix: Gson = GsonBuilder().registerTypeAdapter(Date::class.java, UnixEpochDateTypeAdapter()).create()

/**
 * Uses the deprecated activeNetworkInfo. With no active network the info is null, and the == true
 * test answers false.
 */
val Context.hasNetwork: Boolean
    get() {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

/** Setting that points every backend host at one server, e.g. http://127.0.0.1:8080/ */
const val SERVER_URL_PROPERTY = "mooncalendar.server.url"

/**
 * When the JVM system property named by SERVER_URL_PROPERTY is set, it replaces baseUrl for every
 * client built here. The URL must end in "/", or Retrofit's builder throws.
 */
fun createRetrofitClient(baseUrl: String): Retrofit = Retrofit.Builder()
    .baseUrl(System.getProperty(SERVER_URL_PROPERTY) ?: baseUrl)
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .addConverterFactory(GsonConverterFactory.create(gsonUnix))
    .build()

/**
 * Shows the message, or toString when the exception has no message, as a long toast.
 */
fun Context.handleError(ex: Throwable) {
    ex.printStackTrace()
    Toast.makeText(this, ex.message ?: ex.toString(), Toast.LENGTH_LONG).show()
}

/**
 * A detached fragment has no context, so the error is only printed.
 */
fun Fragment.handleError(ex: Throwable) {
    val context = context
    if (context == null) ex.printStackTrace() else context.handleError(ex)
}

/**
 * Int.MAX_VALUE asks for every running service, and the match is by class name. Since Android 8,
 * the platform reports only the caller's own services.
 */
fun isServiceRunning(ctx: Context, cls: Class<*>): Boolean {
    val manager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    @Suppress("DEPRECATION")
    return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == cls.name }
}

// ---- Rx ----

/** The sources are snapshot listeners that never complete: the first value is the answer. */
fun <T> Flowable<T>.toSingle(): Single<T> = firstOrError()

/**
 * The work runs on the io pool, and completion or errors arrive on the main thread.
 */
fun Completable.inBackground(): Completable =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

// ---- account, subscription ----

fun Context.isProUser(callback: (Boolean) -> Unit) {
    // Reading sharedInstance throws while Purchases is unconfigured. The first call therefore
    // configures it with the signed-in Firebase uid, or null when nobody is signed in.
    try {
        Purchases.sharedInstance
    } catch (e: Exception) {
        Purchases.configure(this, Constants.API_KEY_REVENUE_CAT, auth.currentUser?.uid)
    }
    // The callback gets true only when the entitlement exists and is active. Any fetch error
    // counts as false.
    Purchases.sharedInstance.getPurchaserInfoWith(
        onError = { callback(false) },
        onSuccess = { info -> callback(info.entitlements[Constants.SUBSCRIPTION_ENTITLEMENT_ID]?.isActive == true) })
}

fun Fragment.isProUser(callback: (Boolean) -> Unit) = ctx.isProUser(callback)

fun isLoggedIn(): Boolean = auth.currentUser != null

fun Activity.login() = startActivity(Intent(this, LoginActivity::class.java))

/**
 * NEW_TASK with CLEAR_TASK drops the current task and starts MainActivity as its only activity.
 */
fun Context.restartApp() = startActivity(Intent(this, MainActivity::class.java)
    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

fun Fragment.restartApp() = ctx.restartApp()

fun PurchasesError.toException() = IllegalStateException(message)

/** Asks for the fingerprint where the device has one enrolled; without a sensor it lets the user in. */
fun Fragment.authenticate(callback: (Boolean) -> Unit) {
    val context = ctx
    // BiometricPrompt needs API 28, and a device with no fingerprint feature has nothing to ask,
    // so both cases let the user in.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
        !context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
        callback(true)
        return
    }
    BiometricPrompt.Builder(context)
        .setTitle(context.getString(android.R.string.dialog_alert_title))
        .setNegativeButton(context.getString(android.R.string.cancel), context.mainExecutor) { _, _ -> callback(false) }
        .build()
        .authenticate(CancellationSignal(), context.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) = callback(true)
            // An error still lets the user in only when there is no hardware or no enrolled
            // biometric. Lockout or cancellation reports false.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) =
                callback(errorCode == BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT ||
                    errorCode == BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS)
        })
}

// ---- views ----

fun View.setVisible(visible: Boolean) {
    // Uses GONE, not INVISIBLE, so a hidden view takes no space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun CompoundButton.tintDrawable(color: Int) =
    CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(color))

fun tintDrawable(view: TextView, color: Int) = tintDrawable(view, ColorStateList.valueOf(color))

fun tintDrawable(view: TextView, colors: ColorStateList) = TextViewCompat.setCompoundDrawableTintList(view, colors)

fun setStrikeThrough(view: TextView, strikeThrough: Boolean) {
    // Sets or clears only the strike-through bit and keeps the other paint flags.
    view.paintFlags = if (strikeThrough) view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    else view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
}

/** Answers the editor's selected text, unquoted. */
fun RichEditor.getSelection(callback: (String) -> Unit) =
    evaluateJavascript("(function(){return window.getSelection().toString();})()") { value ->
        callback(if (value == null || value == "null") "" else JSONTokener(value).nextValue().toString())
    }

// ---- task lists ----

fun SharedPreferences.getTaskListIdForTask(taskId: String): String = getString("TaskListIdFor-$taskId", "")!!

/**
 * The key is "TaskListIdFor-" plus the task id. getTaskListIdForTask reads it back and answers ""
 * when the key is absent.
 */
fun SharedPreferences.saveTaskListIdForTask(taskId: String, taskListId: String) =
    edit().putString("TaskListIdFor-$taskId", taskListId).apply()

fun SharedPreferences.saveTaskListName(taskListId: String, title: String) =
    edit().putString("TaskListName-$taskListId", title).apply()

/**
 * A list with no saved colour reads as Color.BLUE.
 */
fun SharedPreferences.getColorForTaskList(taskListId: String): Int = getInt("TaskListColor-$taskListId", Color.BLUE)

fun SharedPreferences.saveColorForTaskList(taskListId: String, color: Int) =
    edit().putInt("TaskListColor-$taskListId", color).apply()

// ---- dates ----

fun Date.toLocalDate(): LocalDate = DateTimeUtils.toInstant(this).atZone(ZoneId.systemDefault()).toLocalDate()

/**
 * Joins the date and time in the system zone, so a LocalDate with NOON gives that local noon in
 * epoch ms.
 */
fun LocalDate.toMillisecondsSinceEpoch(time: LocalTime): Long =
    atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

/** The first and the last millisecond of this date's local day. */
fun Date.getDayRange(): Pair<Date, Date> {
    val day = toLocalDate()
    val start = day.toMillisecondsSinceEpoch(LocalTime.MIDNIGHT)
    // The end is the next local midnight minus 1 ms, so a 23- or 25-hour day at a DST change keeps
    // its true length.
    val end = day.plusDays(1).toMillisecondsSinceEpoch(LocalTime.MIDNIGHT) - 1
    return Pair(Date(start), Date(end))
}

/** The event projection has no all-day column: an event from midnight to a later midnight is all day. */
fun isAllDay(start: LocalDateTime, end: LocalDateTime): Boolean =
    start.toLocalTime() == LocalTime.MIDNIGHT && end.toLocalTime() == LocalTime.MIDNIGHT && end.isAfter(start)

fun minutesSinceMidnightToString(minutes: Int, ctx: Context): String {
    // Follows the device's 12/24-hour setting, so 90 minutes gives "01:30" or "1:30" plus the
    // locale's AM marker.
    val pattern = if (DateFormat.is24HourFormat(ctx)) "HH:mm" else "h:mm a"
    // plusMinutes wraps past midnight, so 1500 minutes shows as 01:00.
    return LocalTime.MIDNIGHT.plusMinutes(minutes.toLong()).format(DateTimeFormatter.ofPattern(pattern, Locale.getDefault()))
}

/**
 * Opens the calendar insert screen starting at local noon of this date, with no end time given.
 */
fun LocalDate.getEventAddIntent(): Intent = Intent(Intent.ACTION_INSERT)
    .setData(CalendarContract.Events.CONTENT_URI)
    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, toMillisecondsSinceEpoch(LocalTime.NOON))

/**
 * Keeps the first two letters of the English short day name, so "Mon" gives "MO".
 */
fun Day.getLabelDayOfWeek(): String =
    baseDate.toLocalDate().format(DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH)).substring(0, 2).uppercase(Locale.ENGLISH)

fun Day.getLabelDayOfMonth(): String = baseDate.toLocalDate().dayOfMonth.toString()

private val zodiacSigns = listOf("aries", "taurus", "gemini", "cancer", "leo", "virgo", "libra", "scorpio",
    "sagittarius", "capricorn", "aquarius", "pisces")

/** The moon's sign at the start of the day; a sign change during the day adds the new one. */
fun Day.getLabelZodiacSign(): String {
    // mod(12), unlike %, keeps negative indices in range: -1 maps to pisces, and 12 maps back to
    // aries.
    val start = symbolFromSign(zodiacSigns[moonSignStart.mod(12)])
    // Equal start and end indices give one symbol; otherwise the label has two.
    return if (moonSignEnd == moonSignStart) start else start + symbolFromSign(zodiacSigns[moonSignEnd.mod(12)])
}

// ---- text ----

/** Stored HTML and titles are kept Base64-encoded (UTF-8); decode is its exact inverse. */
fun String.encode(): String = android.util.Base64.encodeToString(toByteArray(Charsets.UTF_8), android.util.Base64.NO_WRAP)

/**
 * Expects NO_WRAP Base64 as produced by encode. Invalid input makes Base64.decode throw
 * IllegalArgumentException.
 */
fun String.decode(): String = String(android.util.Base64.decode(this, android.util.Base64.NO_WRAP), Charsets.UTF_8)

/** The src of the first image in the HTML, or "" when it has none. */
fun String.getThumbnailIfPresent(): String =
    Regex("<img[^>]*?src\\s*=\\s*[\"']([^\"']*)[\"']", RegexOption.IGNORE_CASE).find(this)?.groupValues?.get(1) ?: ""

/** Asks for the text presentation of a symbol. */
fun String.doNotDisplayAsEmoji(): String = this + "\uFE0E"

fun createUniqueId(): String = UUID.randomUUID().toString()

/** A map of the object's fields under their own names (what Firestore stores). */
@Suppress("UNCHECKED_CAST")
fun Any.toHashMap(): HashMap<String, Any?> = gson.fromJson(gson.toJson(this), HashMap::class.java) as HashMap<String, Any?>
