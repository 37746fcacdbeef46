package com.fendezo.mooncalendar.ui.intentions

import com.fendezo.mooncalendar.data.model.intentions.IntentionGoal

import java.util.ArrayList

/**
 * Top-level, so every fragment instance shares this one list.
 */
val intentionGoals = ArrayList<IntentionGoal>()
