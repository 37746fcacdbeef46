/*
 * Outer Gson model whose JSON "data" object holds a TodayMoonDataWrapper.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class TodayMoonData(
    @SerializedName("data")
    val infoObjectWrapper: TodayMoonDataWrapper
)
