/*
 * Shows the user's intentions as a list, newest first, and opens the intention editor either to
 * add a new intention or to edit a tapped one. The view model's intentions are fetched on the io
 * scheduler, delivered on the main thread and handed reversed to IntentionsController. Both the
 * add button and intention click events navigate to the same editor destination; they differ only
 * in the "intention_id" argument they pass.
 */
package com.fendezo.mooncalendar.ui.intentions

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.intentions.IntentionsController
import com.fendezo.mooncalendar.data.viewmodel.intentions.IntentionListViewModel
import com.fendezo.mooncalendar.databinding.FragmentIntentionListBinding
import com.fendezo.mooncalendar.ui.common.BaseFragment
import com.fendezo.mooncalendar.utils.IntentionClickedEvent
import com.fendezo.mooncalendar.utils.handleError
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe

@Suppress("CastToNullableType")
class IntentionListFragment : BaseFragment(R.layout.fragment_intention_list) {

    private val binding by viewBinding(FragmentIntentionListBinding::bind)
    private val viewModel by lazy { IntentionListViewModel() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init view
        showData()

        // init listeners
        setOnClickListeners()
    }

    private fun showData() {
        val controller = IntentionsController()
        binding.recyclerView.setController(controller)
        // Without an item animator, replacing the controller data redraws rows without change
        // animations.
        binding.recyclerView.itemAnimator = null

        // The list is reversed before display, so the last intention the view model emits appears
        // at the top; the subscription goes into the base fragment's disposables so it can be
        // disposed with them.
        this.disposables.add(
            viewModel.getIntentions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { controller.setData(it.reversed()) },
                    { handleError(it) }
                )
        )
    }

    private fun setOnClickListeners() {
        binding.root.findViewById<View>(R.id.btnAdd)
            .setOnClickListener {
                // No arguments are passed, so the editor sees no "intention_id" at all.
                findNavController().navigate(R.id.action_to_intentionEditFragment)
            }
    }

    @Subscribe
    fun onIntentionClicked(event: IntentionClickedEvent) {
        // Any id containing "placeholder" is sent as a null id, the same as adding new; for
        // example "placeholder_1" gives null while "abc" is passed through as "abc".
        val bundle =
            if (event.intentionId.contains("placeholder")) {
                bundleOf("intention_id" to null)
            } else {
                bundleOf("intention_id" to event.intentionId)
            }
        findNavController().navigate(R.id.action_to_intentionEditFragment, bundle)
    }
}
