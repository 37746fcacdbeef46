/*
 * Runs initTaskService only once the GET_ACCOUNTS permission is held.
 * initTaskServiceWithPermissionCheck calls it at once or asks for the permission under request
 * code 0. The fragment must forward its results to onRequestPermissionsResult, which finishes the
 * call after the user answers.
 */
package com.fendezo.mooncalendar.ui.tasks.base

import androidx.fragment.app.Fragment
import permissions.dispatcher.PermissionUtils

private const val REQUEST_INITTASKSERVICE = 0

private val PERMISSION_INITTASKSERVICE = arrayOf("android.permission.GET_ACCOUNTS")

fun BaseFragmentWithTasks.initTaskServiceWithPermissionCheck() {
    val target = this
    // The cast requires the receiver to be a Fragment at runtime, or it throws ClassCastException.
    if (PermissionUtils.hasSelfPermissions((target as Fragment).requireActivity(), *PERMISSION_INITTASKSERVICE)) {
        target.initTaskService()
    } else {
        target.requestPermissions(PERMISSION_INITTASKSERVICE, REQUEST_INITTASKSERVICE)
    }
}

fun BaseFragmentWithTasks.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_INITTASKSERVICE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                initTaskService()
            } else {
                // After a denial, the denial counts as never ask again only when no rationale
                // should be shown. Otherwise nothing happens.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this as Fragment, *PERMISSION_INITTASKSERVICE)) {
                    onGetAccountsNeverAskAgain()
                }
            }
        }
    }
}
