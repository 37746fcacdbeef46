/*
 * Holds a picked date as a String and persists every assignment to day through its setter. The
 * companion dialog fragment splits day on dashes as year-month-day, filling its picker only when
 * there are three parts. When confirmed, the dialog writes the picked date back in the same form.
 */
package com.fendezo.mooncalendar.ui.settings

import android.content.Context
import android.util.AttributeSet

import androidx.preference.DialogPreference

import com.fendezo.mooncalendar.R

class DatePreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.preferenceStyle,
    defStyleRes: Int = defStyleAttr
) : DialogPreference(context, attrs, defStyleAttr, defStyleRes) {

    var day: String = ""
        set(time) {
            field = time
            // Save to Shared Preferences
            persistString(time)
        }

    private val mDialogLayoutResId: Int = R.layout.pref_dialog_date

    init {
        // Set the labels of the positive and negative buttons
        positiveButtonText = "DONE"
        negativeButtonText = "CANCEL"
    }

    override fun getDialogLayoutResource(): Int {
        return mDialogLayoutResId
    }

    override fun onSetInitialValue(restoreValue: Boolean, defaultValue: Any?) {
        // When restoring, the current day (empty at first) is the fallback. Otherwise day becomes
        // "not set", which the setter also persists.
        day = if (restoreValue) getPersistedString(day) else "not set"
    }

}
