package com.fendezo.mooncalendar.ui.intentions

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class IntentionEditContainerFragmentSelectImagePermissionRequest(target: IntentionEditContainerFragment,
                                                                          private val intentionId: String) : GrantableRequest {

    /**
     * A weak reference lets the pending request outlive the fragment without keeping it alive.
     * Once it is collected, proceed and grant do nothing.
     */
    private val weakTarget: WeakReference<IntentionEditContainerFragment> = WeakReference(target)

    /**
     * Asks for the same permission again under the same request code.
     */
    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_SELECTIMAGE, REQUEST_SELECTIMAGE)
    }

    override fun cancel() {
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.selectImage(intentionId)
    }


}
