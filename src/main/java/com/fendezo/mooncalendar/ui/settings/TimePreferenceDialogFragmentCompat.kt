/*
 * Edits a TimePreference through a TimePicker. onBindDialogView finds the picker, splits the
 * preference's minute count into hours and minutes, and presets the picker. onDialogClosed acts on
 * the positive button only: it recombines the picker into minutes, offers them to the change
 * listener, and assigns time only if accepted. Binding must run before closing, since closing
 * reads mTimePicker.
 */
package com.fendezo.mooncalendar.ui.settings

import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker

import androidx.preference.DialogPreference
import androidx.preference.PreferenceDialogFragmentCompat

import com.fendezo.mooncalendar.R

class TimePreferenceDialogFragmentCompat : PreferenceDialogFragmentCompat() {

    private var mTimePicker: TimePicker? = null

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        mTimePicker = view.findViewById<View>(R.id.edit) as TimePicker
            ?: throw IllegalStateException("Dialog view must contain a TimePicker with id 'edit'")

        // Exception will be thrown if we can't find a TimePicker
        // Get the time from the related Preference
        val timeMinutes: Int? = when (val preference = preference) {
            is TimePreference -> preference.time
            else -> null
        }

        // Only a TimePreference yields a value; for example 450 minutes gives hours 7 and mins 30.
        timeMinutes?.let { minutes ->
            val hours: Int = minutes / 60
            val mins: Int = minutes % 60

            // The display mode follows the device's 12/24-hour setting before the values are set.
            val is24HourView = DateFormat.is24HourFormat(context)
            mTimePicker!!.setIs24HourView(is24HourView)

            // The deprecated currentHour and currentMinute setters exist on every API level, so no
            // version branch is needed here.
            @Suppress("DEPRECATION")
            run {
                mTimePicker!!.currentHour = hours
                mTimePicker!!.currentMinute = mins
            }
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // Get the time values and change the Preference
        if (positiveResult) {
            // The hour and minute getters exist from API 23; older releases read the deprecated
            // properties instead.
            val hours = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mTimePicker!!.hour
            } else {
                @Suppress("DEPRECATION")
                mTimePicker!!.currentHour
            }
            val minutes = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mTimePicker!!.minute
            } else {
                @Suppress("DEPRECATION")
                mTimePicker!!.currentMinute
            }
            // This inverts the split done when binding, so 7 and 30 give 450.
            val time = hours * 60 + minutes
            val preference: DialogPreference? = preference
            if (preference is TimePreference) {
                // Generate value to save
                val value: Int = time
                // Save the value
                if (preference.callChangeListener(value)) {
                    // Save to persistent storage (this method will make sure this
                    // preference should be persistent, along with other useful checks
                    preference.time = time
                }
            }
        }
    }

    companion object {

        /**
         * The key is stored under ARG_KEY so the base class can find the preference this dialog
         * edits.
         */
        fun newInstance(key: String): TimePreferenceDialogFragmentCompat {
            val fragment = TimePreferenceDialogFragmentCompat()
            val b = Bundle(1)
            b.putString(ARG_KEY, key)
            fragment.arguments = b
            return fragment
        }
    }
}
