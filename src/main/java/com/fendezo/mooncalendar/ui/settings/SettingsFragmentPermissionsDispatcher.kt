/*
 * Gates the calendar resync behind the READ_CALENDAR runtime permission.
 * resyncCalendarWithPermissionCheck runs resyncCalendar at once when the permission is held.
 * Otherwise it requests the permission under request code 4. The fragment must forward the
 * permission result to onRequestPermissionsResult, so resyncCalendar runs once every requested
 * permission is granted.
 */
@file:JvmName("SettingsFragmentPermissionsDispatcher")

package com.fendezo.mooncalendar.ui.settings

import permissions.dispatcher.PermissionUtils

private const val REQUEST_RESYNCCALENDAR: Int = 4

private val PERMISSION_RESYNCCALENDAR: Array<String> = arrayOf("android.permission.READ_CALENDAR")

fun SettingsFragment.resyncCalendarWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.requireActivity(), *PERMISSION_RESYNCCALENDAR)) {
        this.resyncCalendar()
    } else {
        this.requestPermissions(PERMISSION_RESYNCCALENDAR, REQUEST_RESYNCCALENDAR)
    }
}

// Resyncs the calendar once the requested calendar permission has been granted
fun SettingsFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    if (requestCode == REQUEST_RESYNCCALENDAR && PermissionUtils.verifyPermissions(*grantResults)) {
        this.resyncCalendar()
    }
}
