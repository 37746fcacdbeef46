/*
 * Holds one item id string, set once when the object is constructed.
 */
package com.fendezo.mooncalendar.utils

class IntentionGoalDeleteRequestEvent(val itemId: String)
