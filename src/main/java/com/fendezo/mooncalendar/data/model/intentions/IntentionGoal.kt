/*
 * Holds one goal of an intention, with a done flag, a date and a list position that defaults to
 * -1.
 */
package com.fendezo.mooncalendar.data.model.intentions

import java.util.Date

data class IntentionGoal(
        var id: String,
        var intentionId: String,
        var title: String,
        val isDone: Boolean,
        val date: Date,
        var position: Int = -1) : Cloneable {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): IntentionGoal {
        return super.clone() as IntentionGoal
    }
}
