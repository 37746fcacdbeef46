/*
 * Supplies one JournalPromptDialogPageFragment for each prompt and passes the prompt as a
 * Serializable argument. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is
 * resumed.
 */
package com.fendezo.mooncalendar.ui.calendar.today.journal.prompt

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fendezo.mooncalendar.data.model.calendar.JournalPrompt

class JournalPromptPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var journalPrompts: List<JournalPrompt> = emptyList()

    /**
     * Builds a new page whenever the pager asks for this position, with the prompt stored under
     * the "journal_prompt" key.
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        bundle.putSerializable("journal_prompt", journalPrompts[position])
        return JournalPromptDialogPageFragment().apply {
            arguments = bundle
        }

    }

    override fun getCount(): Int {
        return journalPrompts.size
    }

    fun getJournalPromptAt(position: Int): JournalPrompt {
        return journalPrompts[position]
    }

    /**
     * Replaces the list reference and tells the pager to read the new count.
     */
    fun setItems(journalPrompts: List<JournalPrompt>) {
        this.journalPrompts = journalPrompts
        notifyDataSetChanged()
    }
}
