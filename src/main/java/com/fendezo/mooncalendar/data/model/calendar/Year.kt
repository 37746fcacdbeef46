/*
 * Pairs a year's name with its months, and has no annotations, so Gson matches the JSON keys name
 * and months.
 */
package com.fendezo.mooncalendar.data.model.calendar

data class Year(
    val name:String,
    val months:List<Month>)
