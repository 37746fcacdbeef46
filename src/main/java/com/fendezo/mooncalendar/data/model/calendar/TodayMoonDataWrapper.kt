/*
 * Maps the "current_moon_info" JSON object to a TodayMoonInfo, nested inside TodayMoonData.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class TodayMoonDataWrapper(
    @SerializedName("current_moon_info")
    val infoObject: TodayMoonInfo
)
