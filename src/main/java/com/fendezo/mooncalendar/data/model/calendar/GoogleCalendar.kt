/*
 * Holds one calendar's id, title and color, none of them nullable.
 */
package com.fendezo.mooncalendar.data.model.calendar

data class GoogleCalendar(
        val id: Int,
        val title: String,
        val color: String
)
