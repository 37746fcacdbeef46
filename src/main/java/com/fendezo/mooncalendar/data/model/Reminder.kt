/*
 * A reminder message with an id and a flag for whether it is done.
 */
package com.fendezo.mooncalendar.data.model

data class Reminder(
    val id: String,
    var message: String,
    var isDone: Boolean
)
