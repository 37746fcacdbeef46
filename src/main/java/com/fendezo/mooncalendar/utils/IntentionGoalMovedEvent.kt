/*
 * No fields or members; an instance conveys meaning by its type alone.
 */
package com.fendezo.mooncalendar.utils

class IntentionGoalMovedEvent
