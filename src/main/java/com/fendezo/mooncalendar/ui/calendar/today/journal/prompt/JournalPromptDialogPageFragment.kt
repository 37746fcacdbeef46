/*
 * Shows one page of the journal prompt pager: it displays the description of the single
 * JournalPrompt that the adapter puts in this fragment's arguments.
 */
package com.fendezo.mooncalendar.ui.calendar.today.journal.prompt

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.calendar.JournalPrompt
import com.fendezo.mooncalendar.databinding.FragmentDialogJournalPromptPageBinding
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

class JournalPromptDialogPageFragment : DialogFragment(R.layout.fragment_dialog_journal_prompt_page) {

    private val binding by viewBinding(FragmentDialogJournalPromptPageBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showInfo()
    }


    private fun showInfo() {
        // The key must match the one that JournalPromptPagerAdapter.getItem uses, and
        // requireArguments throws if the fragment was created without arguments.
        val prompt = requireArguments().getSerializable("journal_prompt") as JournalPrompt
        binding.tvBody.text = prompt.description
    }
}
