/*
 * Shows a dialog of journal prompts for the stored moon phase, one prompt per page in a ViewPager.
 * onViewCreated first fills the pager with the prompts from the bundled JSON asset whose phase
 * matches, then wires the buttons, which use the adapter installed in that first step. Pressing
 * Select posts the current prompt's copy text on the default EventBus. This fragment is subscribed
 * from onStart to onStop, so it receives its own event and dismisses itself.
 */
package com.fendezo.mooncalendar.ui.calendar.today.journal.prompt

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.model.calendar.JournalPrompt
import com.fendezo.mooncalendar.data.model.calendar.JournalPromptData
import com.fendezo.mooncalendar.databinding.FragmentDialogJournalPromptBinding
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.JournalEntryInsertTemplateEvent
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.imageForPhase
import com.fendezo.mooncalendar.utils.journalPromptSubtitleForPhase
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import androidx.fragment.app.DialogFragment

class JournalPromptDialogFragment : DialogFragment(R.layout.fragment_dialog_journal_prompt) {

    private val binding by viewBinding(FragmentDialogJournalPromptBinding::bind)
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // showInfo must run first, because setOnClickListeners casts viewPager.adapter, which
        // stays null until showInfo assigns it.
        showInfo()
        setOnClickListeners()
    }

    private fun showInfo() {
        binding.viewPager.adapter = JournalPromptPagerAdapter(childFragmentManager)
        // Falls back to "first" when the preference is unset, so the dialog then shows first
        // quarter prompts.
        val phase = requireContext().prefs.getString("pref_current_phase", "first")!!
        // Quarter phases are stored as "first"/"last" but listed in full in the prompts
        val currentPhase = phase.replace("last", "last quarter").replace("first", "first quarter")

        // Filters by the expanded name, so "last" becomes "last quarter" and must equal the phase
        // field in the JSON exactly.
        showPages(currentPhase)
        binding.tvMoonPhaseTitle?.text = "$currentPhase phase"
        // The subtitle and image lookups take the raw stored value, not the expanded name.
        binding.tvMoonPhaseSubtitle?.text = journalPromptSubtitleForPhase(phase)

        // Moon image
        val southern = prefs.getBoolean("is_southern_hemisphere", false)
        val imageId = imageForPhase(phase, southern)
        Glide
            .with(ctx)
            .load(imageId)
            .into(binding.ivMoonPhase)

        binding.progressBar?.setVisible(false)
    }

    private fun showPages(moonPhase: String) {
        val jsonString = Constants.getJsonStringFromAssets(ctx, "journalPrompts.json")

        val jsonObject: JournalPromptData = gson.fromJson(jsonString, JournalPromptData::class.java)
        val objectWrapper = jsonObject.objectListWrapper
        val objects: List<JournalPrompt> = objectWrapper.objectList

        val list = ArrayList<JournalPrompt>()

        objects.forEach{
            // The comparison is exact and case-sensitive, and matching prompts keep their order
            // from the asset.
            if(it.phase == moonPhase) {
                list.add(it)
            }
        }

        (binding.viewPager.adapter as JournalPromptPagerAdapter).setItems(list)
    }

    private fun setOnClickListeners() {
        binding.apply {
            btnPagePrevious.setOnClickListener {
                // ViewPager clamps the index to the page range, so Previous on the first page and
                // Next on the last page leave the page unchanged.
                viewPager.currentItem = viewPager.currentItem - 1
            }
            btnPageNext.setOnClickListener {
                viewPager.currentItem = viewPager.currentItem + 1
            }

            val pagerAdapter = viewPager.adapter as JournalPromptPagerAdapter
            binding.btnSelect.setOnClickListener {
                // Sends the copy text of the page shown now, not the description that the page
                // displays.
                val prompt = pagerAdapter.getJournalPromptAt(viewPager.currentItem)
                val event = JournalEntryInsertTemplateEvent(prompt.copyText)
                EventBus.getDefault().post(event)
            }

            binding.btnBack.setOnClickListener {
                activity?.onBackPressed()
            }
        }
    }

    /**
     * Runs for this fragment's own Select event and for any other such event posted while the
     * fragment is started, and in each case closes the dialog.
     */
    @Subscribe
    fun onTemplateSelected(event: JournalEntryInsertTemplateEvent) {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

}
