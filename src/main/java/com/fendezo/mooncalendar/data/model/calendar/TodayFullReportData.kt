/*
 * Gson model whose JSON "data" key holds a list of TodayMoonInfoObject directly, with no wrapper.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class TodayFullReportData(
    @SerializedName("data")
    val infoObjectList: List<TodayMoonInfoObject>
)
