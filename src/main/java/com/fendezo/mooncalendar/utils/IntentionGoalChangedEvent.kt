/*
 * Wraps one IntentionGoal, held by reference through a read-only property.
 */
package com.fendezo.mooncalendar.utils

import com.fendezo.mooncalendar.data.model.intentions.IntentionGoal

class IntentionGoalChangedEvent(val intentionGoal: IntentionGoal)
