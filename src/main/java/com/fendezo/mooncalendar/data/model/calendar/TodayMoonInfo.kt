/*
 * Gson model for current moon readings, where the two snake_case degree keys are renamed and the
 * other keys match the property names.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class TodayMoonInfo(
    @SerializedName("moon_degrees")
    val moonDegrees: Double,
    @SerializedName("moon_sun_degrees")
    val moonSunDegrees: Double,
    val next: NextMoonInfo?,
    val phase: Double,
    val timestamp: String
)
