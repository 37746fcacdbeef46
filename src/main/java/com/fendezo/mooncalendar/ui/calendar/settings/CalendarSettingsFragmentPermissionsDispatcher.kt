/*
 * Runs CalendarSettingsFragment.showCalendars only when READ_CALENDAR is held. If it is missing,
 * the permission is requested, and the result handler runs showCalendars when the grant arrives.
 */
package com.fendezo.mooncalendar.ui.calendar.settings

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SHOWCALENDARS = 1

private val PERMISSION_SHOWCALENDARS = arrayOf(Manifest.permission.READ_CALENDAR)

fun CalendarSettingsFragment.showCalendarsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SHOWCALENDARS)) {
        showCalendars()
    } else {
        requestPermissions(PERMISSION_SHOWCALENDARS, REQUEST_SHOWCALENDARS)
    }
}

fun CalendarSettingsFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWCALENDARS -> {
            // verifyPermissions must pass for every result, so a denial leaves the list unloaded.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCalendars()
            }
            return
        }
    }
}
