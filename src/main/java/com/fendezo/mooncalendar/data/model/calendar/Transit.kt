/*
 * Gson model for one transit, with the JSON date key read into dateString as raw text.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

data class Transit(
    @SerializedName("date") val dateString: String,
    @SerializedName("type") val type: String
)
