package com.fendezo.mooncalendar.ui.intentions

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_SELECTIMAGE = 3

internal val PERMISSION_SELECTIMAGE: Array<String> = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

/**
 * A single top-level slot, so a second pending request replaces the first.
 */
private var PENDING_SELECTIMAGE: GrantableRequest? = null

fun IntentionEditContainerFragment.selectImageWithPermissionCheck(intentionId: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SELECTIMAGE)) {
        selectImage(intentionId)
    } else {
        // Keeps the intentionId across the permission dialog so the image picker can open once the
        // permission is granted.
        PENDING_SELECTIMAGE = IntentionEditContainerFragmentSelectImagePermissionRequest(this, intentionId)
        requestPermissions(PERMISSION_SELECTIMAGE, REQUEST_SELECTIMAGE)
    }
}

fun IntentionEditContainerFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SELECTIMAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_SELECTIMAGE?.grant()
            }
            // Cleared on both grant and denial so a later result cannot replay it.
            PENDING_SELECTIMAGE = null
        }
    }
}
