/*
 * Gson pair of a date and its house, both kept as raw strings.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class HouseDate(
        @SerializedName("date")
        val dateString: String,
        @SerializedName("house")
        val house: String
)
