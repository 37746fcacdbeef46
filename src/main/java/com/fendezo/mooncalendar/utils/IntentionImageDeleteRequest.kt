/*
 * Carries one selectedImage string, the same shape as IntentionImageClickedEvent.
 */
package com.fendezo.mooncalendar.utils

class IntentionImageDeleteRequest(val selectedImage: String)
