/*
 * Maps the "journal_prompts" JSON array to a list, nested inside JournalPromptData.
 */
package com.fendezo.mooncalendar.data.model.calendar

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class JournalPromptListWrapper(
    @SerializedName("journal_prompts")
    val objectList: List<JournalPrompt>
) : Serializable
