package com.fendezo.mooncalendar.utils

import android.content.Context
import android.os.Handler
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

fun Fragment.showKeyboard() {
    // Waits 200 ms before showing. The fragment may detach meanwhile, so a null context skips the
    // call.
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
