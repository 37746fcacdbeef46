// Stand-in for Anko (org.jetbrains.anko), intent helpers: a plain stand-in written for this project,
// with only the members the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/** An Intent for the component [T] in this app, carrying [params] as extras. */
inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent =
    AnkoIntents.createIntent(this, T::class.java, params)

/** Starts the activity [T] with [params] as extras. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(AnkoIntents.createIntent(this, T::class.java, params))
}

/** Starts the service [T] with [params] as extras. */
inline fun <reified T : Service> Context.startService(vararg params: Pair<String, Any?>): ComponentName? =
    startService(AnkoIntents.createIntent(this, T::class.java, params))

/** Stops the service [T]; true when a running service was stopped. */
inline fun <reified T : Service> Context.stopService(vararg params: Pair<String, Any?>): Boolean =
    stopService(AnkoIntents.createIntent(this, T::class.java, params))

/**
 * Opens [url] with ACTION_VIEW; [newTask] adds FLAG_ACTIVITY_NEW_TASK.
 * Returns false when no activity can take the intent.
 */
fun Context.browse(url: String, newTask: Boolean = false): Boolean {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (newTask) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return AnkoIntents.tryStart(this, intent)
}

/**
 * Opens a mail composer (ACTION_SENDTO, mailto:) addressed to [email] with [subject] and [text].
 * Returns false when no activity can take the intent.
 */
fun Context.email(email: String, subject: String = "", text: String = ""): Boolean {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    if (subject.isNotEmpty()) {
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    }
    if (text.isNotEmpty()) {
        intent.putExtra(Intent.EXTRA_TEXT, text)
    }
    return AnkoIntents.tryStart(this, intent)
}

/** Helpers behind the inline functions above (public because inline functions call them). */
object AnkoIntents {

    @JvmStatic
    fun createIntent(context: Context, clazz: Class<*>, params: Array<out Pair<String, Any?>>): Intent {
        val intent = Intent(context, clazz)
        for ((key, value) in params) {
            putExtra(intent, key, value)
        }
        return intent
    }

    @JvmStatic
    fun tryStart(context: Context, intent: Intent): Boolean = try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        false
    }

    @Suppress("UNCHECKED_CAST")
    private fun putExtra(intent: Intent, key: String, value: Any?) {
        when (value) {
            null -> intent.putExtra(key, null as Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Byte -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is IntArray -> intent.putExtra(key, value)
            is LongArray -> intent.putExtra(key, value)
            is FloatArray -> intent.putExtra(key, value)
            is DoubleArray -> intent.putExtra(key, value)
            is CharArray -> intent.putExtra(key, value)
            is ShortArray -> intent.putExtra(key, value)
            is BooleanArray -> intent.putExtra(key, value)
            is ByteArray -> intent.putExtra(key, value)
            is Array<*> -> when {
                value.isArrayOf<String>() -> intent.putExtra(key, value as Array<String?>)
                value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Array<CharSequence?>)
                value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Array<Parcelable?>)
                else -> intent.putExtra(key, value as Serializable)
            }
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException(
                "Intent extra $key has type ${value.javaClass.name}, which an Intent cannot carry")
        }
    }
}
