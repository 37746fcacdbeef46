/*
 * Holds one selectedImage string, fixed when the object is built.
 */
package com.fendezo.mooncalendar.utils

class IntentionImageClickedEvent(val selectedImage: String)
