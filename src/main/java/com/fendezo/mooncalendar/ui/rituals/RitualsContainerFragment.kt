/*
 * Runs the rituals screen: a tabbed pager of ritual lists, an overlay that blocks content for
 * users who are not logged-in pro users, category and keyword filters, and navigation to ritual
 * screens. Filter changes leave this fragment only as EventBus posts, and ritual clicks come back
 * as RitualClickedEvent, which is received only between onStart and onStop. The pager and overlay
 * are set up first, then the controls are wired.
 */
package com.fendezo.mooncalendar.ui.rituals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.databinding.FragmentRitualsContainerBinding
import com.fendezo.mooncalendar.ui.SubscribeActivity
import com.fendezo.mooncalendar.utils.RitualClickedEvent
import com.fendezo.mooncalendar.utils.RitualFilterByCategoriesEvent
import com.fendezo.mooncalendar.utils.RitualFilterByKeywordEvent
import com.fendezo.mooncalendar.utils.isLoggedIn
import com.fendezo.mooncalendar.utils.isProUser
import com.fendezo.mooncalendar.utils.login
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import java.util.Locale

class RitualsContainerFragment : Fragment(R.layout.fragment_rituals_container) {

    private val binding by viewBinding(FragmentRitualsContainerBinding::bind)
    /**
     * Set by the top-bar toggle to the bar's visibility after each click.
     */
    var isTopHeaderCurrentlyVisible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rituals_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showData()
        setClickListeners()
    }

    private fun showData() = binding.run {
        tabs.setupWithViewPager(binding.viewPager)
        viewPager.adapter = RitualsViewPagerAdapter(childFragmentManager)

        // The pager jump and the overlay state wait for the isProUser callback.
        isProUser { isProUser ->

            viewPager?.setCurrentItem(1)

            // The overlay blocks the content unless the user is a logged-in pro user
            overlayProgressBar?.visibility = if (isProUser && isLoggedIn()) View.GONE else View.VISIBLE
            // A user who is not pro is sent to SubscribeActivity. A pro user who is logged out is
            // asked to log in. A logged-in pro user never sees the overlay.
            overlayProgressBar?.setOnClickListener {

                if (!isProUser) {
                    activity?.startActivity<SubscribeActivity>()
                } else {
                    if (!isLoggedIn()) {
                        activity?.run { login() }
                    }
                }
            }
        }
    }

    private fun setClickListeners() = binding.run {
        // One list shared by every checkbox listener holds the current selection.
        val selectedCheckBoxArray = ArrayList<String>()
        // Every child of the container must be a CheckBox, or the cast throws.
        categoryButtonsContainer.children.map { it as CheckBox }.forEach { checkBox ->
            checkBox.setOnCheckedChangeListener { _, isChecked ->

                // Turn the checkbox label into its category filter key
                var filteringValue = checkBox.text.toString().lowercase(Locale.getDefault())
                    .replace(" ", "")
                    .replace("rituals", "ritual")
                    .replace("recipes", "recipe")
                // For example, a label of "Love Rituals" becomes "loverituals" and then
                // "loveritual". That key is added on check and removed on uncheck.
                if (isChecked) {
                    selectedCheckBoxArray.add(filteringValue)
                } else {
                    selectedCheckBoxArray.remove(filteringValue)
                }

                // The same list instance is posted on every change, so it always carries the full
                // current selection.
                EventBus.getDefault().post(RitualFilterByCategoriesEvent(selectedCheckBoxArray))
            }
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to SearchView, since filtering already
            // happens as the user types.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                // Each keystroke posts the whole query. When the field is cleared, an empty string
                // is posted.
                EventBus.getDefault().post(RitualFilterByKeywordEvent(newText))
                return true
            }
        })

        btnOpenTopBar.setOnClickListener {

            // A visible bar is hidden and the button shows ▽. A hidden bar is shown and the button
            // shows △.
            val isTopBarCurrentlyVisible = (topBar.visibility == View.VISIBLE)
            isTopHeaderCurrentlyVisible = !isTopBarCurrentlyVisible
            topBar.setVisible(!isTopBarCurrentlyVisible)

            if (isTopBarCurrentlyVisible) {
                btnOpenTopBar.text = "▽"
            } else {
                btnOpenTopBar.text = "△"
            }

        }

        btnRitualAdd.setOnClickListener {

            // Leaving page 1 for page 0 happens before navigation, so returning lands on page 0.
            if (viewPager.currentItem == 1) {
                viewPager.setCurrentItem(0, true)
            }

            findNavController().navigate(R.id.action_to_ritualEntryFragment)
        }

    }

    @Subscribe
    fun onRitualClicked(event: RitualClickedEvent) {

        val bundle = bundleOf("ritual_id" to event.ritualId)
        // The id "tarot" always opens the tarot guide. Otherwise, official rituals open the detail
        // screen and all others open the entry screen. Every route receives ritual_id.
        if (event.ritualId == "tarot") {
            findNavController().navigate(R.id.action_to_ritualsTarotGuideFragment, bundle)
        } else {
            if (event.isOfficial)
                findNavController().navigate(R.id.action_to_ritualDetailFragment, bundle)
            else
                findNavController().navigate(R.id.action_to_ritualEntryFragment, bundle)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with the unregister in onStop, so click events only navigate
        // while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
