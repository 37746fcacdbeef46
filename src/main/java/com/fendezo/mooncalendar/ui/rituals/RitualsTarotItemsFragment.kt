/*
 * Shows the entries under one tarot topic, chosen by the "ritual_id" navigation argument. getItems
 * runs on an IO thread and parses tarotdata.json. It looks the id up first among the top-level
 * topics, then one level down in their nested topics. The match's title fills the header and its
 * topics feed a RitualTarotItemController. EventBus click events lead either to the detail screen
 * or, for a nested category, to another instance of this screen.
 */
package com.fendezo.mooncalendar.ui.rituals

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.rituals.tarot_guide.RitualTarotItemController
import com.fendezo.mooncalendar.data.model.GuideToRitualsData
import com.fendezo.mooncalendar.data.model.TarotTopic
import com.fendezo.mooncalendar.databinding.FragmentRitualsTarotItemsBinding
import com.fendezo.mooncalendar.ui.common.BaseFragment
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.RitualTarotCategoryClickedEvent
import com.fendezo.mooncalendar.utils.RitualTarotItemClickedEvent
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.handleError
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe

class RitualsTarotItemsFragment : BaseFragment(R.layout.fragment_rituals_tarot_items) {

    private val binding by viewBinding(FragmentRitualsTarotItemsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showData()
        setClickListeners()
    }

    private fun showData() {
        with(binding) {
            val tvTitle = root.findViewById<TextView>(R.id.tvHeader)
            disposables.add(
                Single.fromCallable { getItems() }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            tvTitle.text = it.title
                            with(RitualTarotItemController()) {
                                recyclerView.setController(this)

                                setData(it.topics)
                            }
                        },
                        {
                            handleError(it)
                        }
                    )
            )
        }
    }

    private fun getItems(): TarotTopic {
        val rawData = Constants.getJsonStringFromAssets(ctx, "tarotdata.json")
        val ritualsData = gson.fromJson(rawData, GuideToRitualsData::class.java)
        val tarotItemList = ritualsData.tarotTopics
        // Throws if the argument is missing; because this runs inside fromCallable, the exception
        // reaches handleError rather than crashing.
        val currentRitualTarotId = arguments?.getString("ritual_id")!!
        // Example: an id "b1" that is not a top-level id but appears in category "b"'s topics
        // finds nothing here, and the nested search below returns that inner entry.
        var item = tarotItemList.firstOrNull { data ->
            data.id == currentRitualTarotId
        }

        // Not a top-level category: look the id up among the nested topics
        if (item == null) {
            // forEach never stops early, so if several categories contain the id the last match
            // wins. A category with null topics throws here, but only when no top-level match was
            // found.
            tarotItemList
                .forEach {
                    it.topics!!.firstOrNull { data ->
                        data.id == currentRitualTarotId
                    }?.let { data ->
                        item = data
                    }
                }
        }

        // An id found at neither level throws here and is routed to handleError.
        return item!!
    }

    private fun setClickListeners() {
        binding.root.findViewById<View>(R.id.btnBack).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    @Subscribe
    fun onRitualClicked(event: RitualTarotItemClickedEvent) {
        val direction = bundleOf("ritual_id" to event.ritualId)
        findNavController().navigate(
            R.id.action_to_ritualTarotDetailFragment,
            direction
        )
    }

    @Subscribe
    fun onRitualCategoryClicked(event: RitualTarotCategoryClickedEvent) {
        val direction = bundleOf("ritual_id" to event.ritualId)

        // Navigates to this same screen again with the nested category's id, pushing another level
        // onto the back stack.
        findNavController().navigate(R.id.action_to_ritualsTarotItemsFragment, direction)
    }
}
