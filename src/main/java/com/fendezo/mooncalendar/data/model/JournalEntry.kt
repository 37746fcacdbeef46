/*
 * One dated journal text with an optional thumbnail and a changeable id.
 */
package com.fendezo.mooncalendar.data.model

import java.util.Date

data class JournalEntry(

    var id: String = "temp-local",
    var body: String,
    val date: Date,
    var thumbnail: String? = null
)
