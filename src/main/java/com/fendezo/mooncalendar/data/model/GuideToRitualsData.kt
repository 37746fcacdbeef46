/*
 * Holds the tarot_topics JSON array as TarotTopic items, readable by Gson and Java-serializable.
 */
package com.fendezo.mooncalendar.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GuideToRitualsData(
    @SerializedName("tarot_topics") val tarotTopics: List<TarotTopic>
) : Serializable
