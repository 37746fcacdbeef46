/*
 * Gson model for one moon event, where JSON "type" fills title and "date" fills date.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MoonEvent(
    @SerializedName("type")
    val title: String,
    @SerializedName("date")
    val date: Long
) : Serializable
