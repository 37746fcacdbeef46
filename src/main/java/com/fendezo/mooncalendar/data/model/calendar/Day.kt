/*
 * Gson model for one calendar day, read from short JSON keys.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * Kotlin callers may leave out moonDegrees and perigeePercent, which then default to zero;
 * specialDayType may be null.
 */
data class Day(
        @SerializedName("bd")
        var baseDate: Date,
        @SerializedName("md")
        var moonDegrees: Double = 0.0,
        @SerializedName("pd")
        var perigeePercent: Double = 0.0,
        @SerializedName("mss")
        var moonSignStart: Int,
        @SerializedName("mse")
        var moonSignEnd: Int,
        @SerializedName("sd")
        var specialDayType: String?)
