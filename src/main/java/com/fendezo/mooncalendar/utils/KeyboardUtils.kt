/*
 * Opens and hides the soft keyboard from a fragment, and reports keyboard open and close changes
 * to callbacks registered against an activity. Registered layout listeners stay in one shared list
 * until removeAllKeyboardToggleListeners detaches them all at once. Call it when the activity is
 * torn down, since the list holds that activity's views.
 */
package com.fendezo.mooncalendar.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Fragment.showKeyboard() {
    // Waits 200 ms on the calling thread's looper and does nothing if the fragment has lost its
    // context by then.
    Handler().postDelayed({
        if (context == null) {
            return@postDelayed
        }
        val inputMethodManager =
                ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }, 200)
}

fun Fragment.hideKeyboard() {
    val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
}

/**
 * Tells listeners when the soft keyboard opens or closes, judged from how much of the activity's
 * content the visible window frame still covers.
 */
object KeyboardUtils {
    private val listeners = mutableListOf<Pair<View, ViewTreeObserver.OnGlobalLayoutListener>>()

    fun addKeyboardToggleListener(activity: Activity, listener: (Boolean) -> Unit) {
        val root = activity.findViewById<View>(android.R.id.content)
        var wasVisible: Boolean? = null
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val frame = Rect()
            root.getWindowVisibleDisplayFrame(frame)
            // Counts the keyboard as shown when the visible frame falls short of the root height
            // by more than 15%. For example, with a 2000 px root, a frame under 1700 px means
            // shown.
            val visible = root.rootView.height - frame.height() > root.rootView.height * 0.15
            if (visible != wasVisible) {
                wasVisible = visible
                listener(visible)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        listeners.add(root to layoutListener)
    }

    fun removeAllKeyboardToggleListeners() {
        listeners.forEach { (view, listener) -> view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
        listeners.clear()
    }
}
