/*
 * Maps the "moon_events" JSON array to a list, nested inside MoonEventData.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MoonEventListWrapper(
    @SerializedName("moon_events")
    val objectList: List<MoonEvent>
) : Serializable
