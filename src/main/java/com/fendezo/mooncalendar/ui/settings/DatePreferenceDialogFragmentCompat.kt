package com.fendezo.mooncalendar.ui.settings

import android.os.Bundle
import android.view.View
import android.widget.DatePicker

import androidx.preference.DialogPreference
import androidx.preference.PreferenceDialogFragmentCompat

import com.fendezo.mooncalendar.R

class DatePreferenceDialogFragmentCompat : PreferenceDialogFragmentCompat() {

    private var mDatePicker: DatePicker? = null

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        mDatePicker = view.findViewById<View>(R.id.edit) as DatePicker

        // Exception will be thrown if we can't find a DatePicker
        // Get the date from the related Preference
        when (val preference = preference) {
            is DatePreference -> {
                // Only a three-part "yyyy-MM-dd" string sets the picker. Any other value, such as
                // "not set", leaves the picker's own date.
                val parts = preference.day.split("-")
                if (parts.size == 3) {
                    // DatePicker months are zero-based, so a stored month 03 becomes picker month
                    // 2.
                    mDatePicker!!.init( parts[0].toInt(), parts[1].toInt() - 1, parts[2].toInt(), null)
                }
            }
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // Get the date values and change the Preference
        if (positiveResult) {
            val day: Int = mDatePicker!!.dayOfMonth
            // Convert the zero-based picker month back to 1–12. Zero-padding keeps the stored
            // form, e.g. month index 0 and day 7 give "-01-07".
            val month: Int = mDatePicker!!.month + 1
            val year: Int = mDatePicker!!.year
            val str_month: String = String.format("%02d", month)
            val str_day: String = String.format("%02d", day)
            val day_string: String = "$year-$str_month-$str_day"
            val preference: DialogPreference? = preference
            if (preference is DatePreference) {
                // Generate value to save
                val value: String = day_string
                // Save the value
                if (preference.callChangeListener(value)) {
                    // Save to persistent storage (this method will make sure this
                    // preference should be persistent, along with other useful checks
                    preference.day = day_string
                }
            }
        }
    }

    companion object {

        /**
         * The base dialog reads ARG_KEY to find the preference it edits.
         */
        fun newInstance(key: String): DatePreferenceDialogFragmentCompat {
            val fragment = DatePreferenceDialogFragmentCompat()
            val b = Bundle(1)
            b.putString(ARG_KEY, key)
            fragment.arguments = b
            return fragment
        }
    }

}
