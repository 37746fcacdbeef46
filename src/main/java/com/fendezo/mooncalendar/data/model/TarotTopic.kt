/*
 * Holds one tarot topic, which can nest child topics of the same type.
 */
package com.fendezo.mooncalendar.data.model

data class TarotTopic (
    val id: String,
    val type: Int,
    val title: String,
    val imageURL: String,
    val thumbURL: String,
    val topics: List<TarotTopic>? = null,
    val description: String? = null
)
