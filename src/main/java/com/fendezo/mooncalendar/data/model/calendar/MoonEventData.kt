/*
 * Outer Gson model whose JSON "data" object holds the moon event list wrapper.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MoonEventData(
    @SerializedName("data")
    val objectListWrapper: MoonEventListWrapper
) : Serializable
