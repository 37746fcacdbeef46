/*
 * Carries IntentionGoal items through a read-only List reference, kept as given.
 */
package com.fendezo.mooncalendar.utils

import com.fendezo.mooncalendar.data.model.intentions.IntentionGoal

class IntentionGoalsLoadedEvent(val intentionGoals: List<IntentionGoal>)
