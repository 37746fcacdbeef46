/*
 * Plain model that pairs the next moon's date and type as strings.
 */
package com.fendezo.mooncalendar.data.model.calendar

data class NextMoonInfo(
    val date: String,
    val type: String
)
