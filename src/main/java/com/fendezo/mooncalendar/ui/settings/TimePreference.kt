/*
 * Keeps a time of day as one Int of minutes after midnight, persisting each assignment through the
 * time setter. The dialog fragment reads time to preset its picker and writes hours * 60 + minutes
 * back on confirmation, so 7:30 is stored as 450.
 */
package com.fendezo.mooncalendar.ui.settings

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.preference.DialogPreference

import com.fendezo.mooncalendar.R

class TimePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.preferenceStyle,
    defStyleRes: Int = defStyleAttr
) : DialogPreference(context, attrs, defStyleAttr, defStyleRes) {

    var time: Int = -1
        set(time) {
            field = time
            // Save to Shared Preferences
            persistInt(time)
        }

    private val mDialogLayoutResId: Int = R.layout.pref_dialog_time

    init {
        // Set the labels of the positive and negative buttons
        positiveButtonText = "DONE"
        negativeButtonText = "CANCEL"
    }

    // Override to get default values in the proper format
    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? {
        // An XML default that is absent from the attribute array reads as -1 here.
        return a.getInt(index, -1)
    }

    override fun getDialogLayoutResource(): Int {
        return mDialogLayoutResId
    }

    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        // Restoring falls back to the current time, which is -1 before any assignment. The other
        // branch casts defaultValue to Int, so a null default would throw.
        time = if (restoreValue) getPersistedInt(time) else defaultValue as Int
    }
}
