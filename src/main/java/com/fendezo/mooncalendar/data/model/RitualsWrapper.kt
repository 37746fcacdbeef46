/*
 * The inner JSON object, whose rituals array becomes a list of Ritual.
 */
package com.fendezo.mooncalendar.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class RitualsWrapper(
    @SerializedName("rituals") val objectList: List<Ritual>,
) : Serializable
