/*
 * Gson model for a journal prompt tied to a phase string, with every field required.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable, so it can be passed in a Bundle or Intent extra.
 */
data class JournalPrompt (
        @SerializedName("title")
        val title: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("description")
        val description: String,
        @SerializedName("copyText")
        val copyText: String,
        @SerializedName("phase")
        val phase: String
) : Serializable
