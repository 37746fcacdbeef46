/*
 * Shows the tarot guide's top-level categories and opens a category's items when one is clicked.
 * showData runs getItems on an IO thread to parse the bundled tarotdata.json. On the main thread
 * it hands the list to a new RitualTarotCategoryController attached to the recycler view. Category
 * clicks arrive as RitualTarotCategoryClickedEvent through EventBus rather than through view
 * listeners.
 */
package com.fendezo.mooncalendar.ui.rituals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.rituals.tarot_guide.RitualTarotCategoryController
import com.fendezo.mooncalendar.data.model.GuideToRitualsData
import com.fendezo.mooncalendar.data.model.TarotTopic
import com.fendezo.mooncalendar.databinding.FragmentRitualsTarotCategoriesBinding
import com.fendezo.mooncalendar.ui.common.BaseFragment
import com.fendezo.mooncalendar.utils.Constants
import com.fendezo.mooncalendar.utils.RitualTarotCategoryClickedEvent
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.gson
import com.fendezo.mooncalendar.utils.handleError
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe

class RitualsTarotCategoriesFragment : BaseFragment(R.layout.fragment_rituals_tarot_categories) {

    private val binding by viewBinding(FragmentRitualsTarotCategoriesBinding::bind)

    /**
     * Inflates the same layout passed to the BaseFragment constructor; the binding delegate then
     * binds to this inflated view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_rituals_tarot_categories, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showData()
        setClickListeners()
    }

    private fun showData() = with(binding) {
        // Adding the subscription to disposables ties it to the fragment's other subscriptions.
        // Any exception from reading or parsing the asset goes to handleError instead of crashing
        // the app.
        disposables.add(
            Single
                .fromCallable { getItems() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The controller is attached to the recycler view before setData, so the
                        // models it builds are shown there.
                        with(RitualTarotCategoryController()) {
                            recyclerView.setController(this)

                            setData(it)
                        }
                    },
                    {
                        handleError(it)
                    }
                )
        )
    }

    private fun getItems(): ArrayList<TarotTopic> {
        val rawData = Constants.getJsonStringFromAssets(ctx, "tarotdata.json")
        val ritualsData = gson.fromJson(rawData, GuideToRitualsData::class.java)
        val tarotItemList = ritualsData.tarotTopics
        val list = ArrayList<TarotTopic>()
        // Copies each top-level topic into a new TarotTopic field by field; the nested topics list
        // is passed by reference, not copied.
        tarotItemList.forEach {
            list.add(TarotTopic(it.id, it.type, it.title, it.imageURL, it.thumbURL, it.topics, it.description))
        }

        return list
    }

    private fun setClickListeners() {
        binding.root.findViewById<View>(R.id.btnBack).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    @Subscribe
    fun onRitualCategoryClicked(event: RitualTarotCategoryClickedEvent) {
        // The "ritual_id" key must match the one RitualsTarotItemsFragment reads from its
        // arguments.
        val direction = bundleOf("ritual_id" to event.ritualId)

        findNavController().navigate(R.id.action_to_ritualsTarotItemsFragment, direction)
    }
}
