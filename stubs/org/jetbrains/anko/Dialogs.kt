// Stand-in for Anko (org.jetbrains.anko), dialog helpers: a plain stand-in written for this
// project, with only the members the app calls.
package org.jetbrains.anko

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

/**
 * An alert with [message] and an optional [title], set up by [init]; nothing is shown until
 * [AlertBuilder.show] is called.
 */
fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder.() -> Unit)? = null
): AlertBuilder {
    val builder = AlertBuilder(this, message, title)
    if (init != null) builder.init()
    return builder
}

/**
 * Shows a list of [items] with an optional [title]; [onClick] gets the dialog and the index of the
 * tapped item, and the dialog closes.
 */
fun Context.selector(
    title: CharSequence? = null,
    items: List<CharSequence>,
    onClick: (DialogInterface, Int) -> Unit
) {
    val labels = items.toTypedArray()
    val listener = DialogInterface.OnClickListener { dialog, which -> onClick(dialog, which) }
    if (AlertBuilder.hasAppCompatTheme(this)) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this).setItems(labels, listener)
        if (title != null) builder.setTitle(title)
        builder.show()
    } else {
        val builder = android.app.AlertDialog.Builder(this).setItems(labels, listener)
        if (title != null) builder.setTitle(title)
        builder.show()
    }
}

/**
 * The set-up of one alert. Every button closes the dialog after its handler has run.
 *
 * [show] builds the dialog on androidx.appcompat's AlertDialog, so it takes the app's AppCompat
 * theme (a context without an AppCompat theme gets the platform AlertDialog instead).
 * [build] returns a platform android.app.AlertDialog, not yet shown: the app casts what build()
 * returns to android.app.AlertDialog (SettingsFragment's delete-data dialog).
 */
class AlertBuilder(
    private val alertContext: Context,
    private val alertMessage: CharSequence,
    private val alertTitle: CharSequence?
) {
    private var positive: Pair<CharSequence, (DialogInterface) -> Unit>? = null
    private var negative: Pair<CharSequence, (DialogInterface) -> Unit>? = null
    private var cancelled: ((DialogInterface) -> Unit)? = null

    /** Shown under the message when set. */
    var customView: View? = null

    /** Whether back and a tap outside close the dialog; true unless set. */
    var isCancelable: Boolean = true

    fun positiveButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        positive = buttonText to onClicked
    }

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        positive = alertContext.getString(buttonTextResource) to onClicked
    }

    fun negativeButton(buttonText: String, onClicked: (dialog: DialogInterface) -> Unit) {
        negative = buttonText to onClicked
    }

    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        negative = alertContext.getString(buttonTextResource) to onClicked
    }

    /** Runs when the dialog is cancelled (back, a tap outside, or DialogInterface.cancel()). */
    fun onCancelled(handler: (dialog: DialogInterface) -> Unit) {
        cancelled = handler
    }

    /** A new platform AlertDialog with this set-up, not yet shown. */
    fun build(): android.app.AlertDialog {
        val builder = android.app.AlertDialog.Builder(alertContext)
            .setMessage(alertMessage)
            .setCancelable(isCancelable)
        if (alertTitle != null) builder.setTitle(alertTitle)
        customView?.let { builder.setView(detached(it)) }
        positive?.let { (text, handler) -> builder.setPositiveButton(text) { d, _ -> handler(d) } }
        negative?.let { (text, handler) -> builder.setNegativeButton(text) { d, _ -> handler(d) } }
        cancelled?.let { handler -> builder.setOnCancelListener { d -> handler(d) } }
        return builder.create()
    }

    /** Builds and shows the dialog (AppCompat's AlertDialog under an AppCompat theme). */
    fun show(): Dialog {
        if (!hasAppCompatTheme(alertContext)) {
            return build().also { it.show() }
        }
        val builder = androidx.appcompat.app.AlertDialog.Builder(alertContext)
            .setMessage(alertMessage)
            .setCancelable(isCancelable)
        if (alertTitle != null) builder.setTitle(alertTitle)
        customView?.let { builder.setView(detached(it)) }
        positive?.let { (text, handler) -> builder.setPositiveButton(text) { d, _ -> handler(d) } }
        negative?.let { (text, handler) -> builder.setNegativeButton(text) { d, _ -> handler(d) } }
        cancelled?.let { handler -> builder.setOnCancelListener { d -> handler(d) } }
        return builder.show()
    }

    /** A view can sit in one dialog at a time: one shown before is taken out of it first. */
    private fun detached(view: View): View {
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        return view
    }

    companion object {
        /** The check AppCompat itself makes: the theme sets AppCompat's windowActionBar. */
        @JvmStatic
        fun hasAppCompatTheme(context: Context): Boolean {
            val a = context.obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme)
            try {
                return a.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar)
            } finally {
                a.recycle()
            }
        }
    }
}
