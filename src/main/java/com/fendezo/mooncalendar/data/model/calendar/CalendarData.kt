/*
 * Gson wrapper that maps the JSON key "data" to the year.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class CalendarData(
        @SerializedName("data")
        val year: YearWrapper
)
