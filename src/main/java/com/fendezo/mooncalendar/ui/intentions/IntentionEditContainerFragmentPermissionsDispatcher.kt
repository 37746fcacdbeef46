/*
 * Guards image picking behind a runtime storage permission. If the permission is already held, it
 * calls selectImage at once. Otherwise it stores one pending request, asks for the permission, and
 * grants that request from the permission result only when every result is granted.
 */
package com.fendezo.mooncalendar.ui.intentions

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * This request code marks the permission result that belongs to image picking.
 */
internal const val REQUEST_SELECTIMAGE = 3

internal val PERMISSION_SELECTIMAGE: Array<String> = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

/**
 * A single file-level slot, so a newer request replaces an older pending one.
 */
private var PENDING_SELECTIMAGE: GrantableRequest? = null

fun IntentionEditContainerFragment.selectImageWithPermissionCheck(intentionId: String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SELECTIMAGE)) {
        selectImage(intentionId)
    } else {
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
            // Cleared on both outcomes, so a denied request can never be granted later.
            PENDING_SELECTIMAGE = null
        }
    }
}

internal class IntentionEditContainerFragmentSelectImagePermissionRequest(target: IntentionEditContainerFragment,
                                                                          private val intentionId: String) : GrantableRequest {

    /**
     * A weak reference, so a pending request does not keep the fragment alive. If the fragment has
     * been collected, grant and proceed do nothing.
     */
    private val weakTarget: WeakReference<IntentionEditContainerFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // Asks the system for the same permission again, using the same request code.
        target.requestPermissions(PERMISSION_SELECTIMAGE, REQUEST_SELECTIMAGE)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.selectImage(intentionId)
    }


}
