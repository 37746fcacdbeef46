/*
 * Holds one intention id string, fixed at construction and read-only.
 */
package com.fendezo.mooncalendar.utils

class IntentionClickedEvent(val intentionId: String)
