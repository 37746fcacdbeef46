/*
 * Forwards a spinner selection to the callback only when a touch came before it, so selections set
 * in code do not reach it. It must be registered as both the touch listener and the item-selected
 * listener of the same spinner.
 */
package com.fendezo.mooncalendar.ui.common.views

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

class SpinnerOnlyUserSelectionListener(val callback: (position: Int) -> Unit) : AdapterView.OnItemSelectedListener, View.OnTouchListener {
    var userSelect = false

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        userSelect = true
        // Returns false so the touch is not consumed and the spinner still opens.
        return false
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (userSelect) {
            callback.invoke(position)
            // Clearing the flag ignores later selections set in code until the next touch.
            userSelect = false
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
