/*
 * Outer Gson model whose JSON "data" object holds the journal prompt list wrapper.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JournalPromptData(
    @SerializedName("data")
    val objectListWrapper: JournalPromptListWrapper
) : Serializable
