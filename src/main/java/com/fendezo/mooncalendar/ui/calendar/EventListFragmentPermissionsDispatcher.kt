/*
 * Runs EventListFragment.showEvents only once READ_CALENDAR is held, either at once or after a
 * permission request returns a grant.
 */
package com.fendezo.mooncalendar.ui.calendar

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SHOWEVENTS = 2

private val PERMISSION_SHOWEVENTS = arrayOf(Manifest.permission.READ_CALENDAR)

fun EventListFragment.showEventsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SHOWEVENTS)) {
        showEvents()
    } else {
        requestPermissions(PERMISSION_SHOWEVENTS, REQUEST_SHOWEVENTS)
    }
}

fun EventListFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // Only this request code is handled; other codes fall through, and a denial does nothing.
        REQUEST_SHOWEVENTS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showEvents()
            }
            return
        }
    }
}
