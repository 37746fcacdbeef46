/*
 * The top-level JSON shape, where the data key holds a RitualsWrapper.
 */
package com.fendezo.mooncalendar.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RitualsData(
    @SerializedName("data") val objectListWrapper: RitualsWrapper,
) : Serializable
