/*
 * Plain model with no Gson keys, grouping a month's name, position and days.
 */
package com.fendezo.mooncalendar.data.model.calendar

data class Month(
    val name: String,
    val position: Int,
    val days: List<Day>
)
