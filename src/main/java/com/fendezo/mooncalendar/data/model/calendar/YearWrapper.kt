/*
 * Gson wrapper that reads the JSON year key into a Year.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class YearWrapper(
    @SerializedName("year")
    val year:Year)
