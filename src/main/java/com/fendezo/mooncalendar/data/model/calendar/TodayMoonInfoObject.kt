/*
 * Holds one moon-info record parsed by Gson, which fills the fields from the JSON keys forecast,
 * symbol, title and type.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class TodayMoonInfoObject(
    @SerializedName("forecast") val forecast: String,
    @SerializedName("symbol") val symbol: String,
    @SerializedName("title") val title: String,
    @SerializedName("type") val type: String
)
