/*
 * Gates the event load behind READ_CALENDAR. showEventsWithPermissionCheck loads at once when the
 * permission is held, or asks for it; the result handler then loads after a grant, and a denial
 * leaves the list unloaded.
 */
@file:JvmName("TodayCalendarFragmentPermissionsDispatcher")

package com.fendezo.mooncalendar.ui.calendar.today

import permissions.dispatcher.PermissionUtils

/**
 * Request code that the result handler matches to recognise this request.
 */
private const val REQUEST_SHOWEVENTS = 5
private val PERMISSION_SHOWEVENTS = arrayOf("android.permission.READ_CALENDAR")

fun TodayCalendarFragment.showEventsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_SHOWEVENTS)) {
        showEvents()
    } else {
        requestPermissions(
            PERMISSION_SHOWEVENTS,
            REQUEST_SHOWEVENTS
        )
    }
}

fun TodayCalendarFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWEVENTS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showEvents()
            }
        }
    }
}
