/*
 * Shows the user's favorite rituals in a list driven by RitualsController and narrows that list
 * when category or keyword events arrive over EventBus. showData loads official and custom rituals
 * and marks each one against the favorite ids. It caches the official favorites plus every custom
 * ritual in allFavoriteRituals and passes them to the controller sorted by title. Both event
 * handlers filter that cache instead of reloading, so before the load finishes they have nothing
 * to show. EventBus registration lasts from onStart to onStop, and the pending load is cleared in
 * onDestroyView.
 */
package com.fendezo.mooncalendar.ui.rituals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnItemTouchListener
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.rituals.RitualsController
import com.fendezo.mooncalendar.data.model.Ritual
import com.fendezo.mooncalendar.data.viewmodel.rituals.RitualListViewModel
import com.fendezo.mooncalendar.utils.RitualFilterByCategoriesEvent
import com.fendezo.mooncalendar.utils.RitualFilterByKeywordEvent
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.hideKeyboard
import com.fendezo.mooncalendar.utils.isLoggedIn
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.fendezo.mooncalendar.databinding.FragmentRitualsBinding

class RitualsFavoritesFragment : Fragment(R.layout.fragment_rituals) {
    private val viewModel by lazy { RitualListViewModel() }
    /**
     * Holds the load subscription; clear in onDestroyView disposes it but keeps the container
     * usable if the view is created again.
     */
    private val disposables = CompositeDisposable()
    private val controller = RitualsController()
    /**
     * This is assigned only in showData's subscriber. When the user is not logged in, it stays
     * empty.
     */
    var allFavoriteRituals: List<Ritual> = emptyList()

    /**
     * Bound to the view inflated in onCreateView, so it is usable only between onViewCreated and
     * onDestroyView.
     */
    private val binding by viewBinding(FragmentRitualsBinding::bind)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_rituals, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The controller is attached before showData so that the first result has somewhere to go.
        binding.recyclerView.setController(controller)
        showData()
        setClickListeners()
    }

    fun showData() {
        if (!isLoggedIn()) {
            return
        }
        // Captured by the doOnNext lambda so the later map can return the full ritual list after
        // flatMap swaps the stream value for favorite ids.
        var ritualList = emptyList<Ritual>()

        disposables.add(viewModel
            .getOfficialAndCustomRituals(ctx)
            .doOnNext { rituals -> ritualList = rituals }
            .flatMap { viewModel.getFavouriteRitualsList() }
            .map { favouriteRitualIds ->
                ritualList.forEach {
                    // Mutates the same Ritual objects in place, so each new favorites emission
                    // rewrites the flags of the list loaded earlier.
                    it.isFavorite = favouriteRitualIds.contains(it.id)
                }

                // returning ritualList each time with the up to date fav and non fav rituals
                ritualList
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Because && binds tighter than ||, this keeps official rituals only when they are
                // favorites but keeps every custom ritual whatever its flag.
                allFavoriteRituals = it.filter { ritual ->
                    ritual.isOfficial && ritual.isFavorite ||
                            !ritual.isOfficial
                }

                // String sorting here is case-sensitive, so a title such as "Zen" sorts before
                // "apple".
                controller.setData(allFavoriteRituals.sortedBy { it.title })
                binding.tvEmpty.setVisible(allFavoriteRituals.isEmpty())
            }) { error -> handleError(error) })
    }

    @Subscribe
    fun onFilterByCategories(event: RitualFilterByCategoriesEvent) {
        // The listed categories are hidden, not selected: with categories [A], every ritual whose
        // category is A is dropped, and an empty set restores the full cache.
        if (event.categories.isNotEmpty()) {
            val filteredRituals = allFavoriteRituals.filter {
                !event.categories.contains(it.category)
            }

            controller.setData(filteredRituals.sortedBy { it.title })
        } else {
            controller.setData(allFavoriteRituals.sortedBy { it.title })
        }

        // Reads back the data just handed to the controller, so the empty label matches whatever
        // is on screen.
        binding.tvEmpty.setVisible(controller.currentData.isNullOrEmpty())
    }

    @Subscribe
    fun onFilterByKeyword(event: RitualFilterByKeywordEvent) {
        // Matches the query at the start of a word, ignoring case: "moon" finds "Full Moon" and
        // "Moonlight" but not "Honeymoon". The isOfficial/isFavorite condition guards only the
        // title branch, so a body or author match is enough on its own, and a null author counts
        // as an empty string.
        if (event.query.length > 0) {
            val filteredRituals = allFavoriteRituals.filter {
                ((!it.isOfficial || it.isFavorite) &&
                        (it.title.startsWith(event.query, true) ||
                                it.title.contains(" ${event.query}", true))) ||
                        (it.body.startsWith(event.query, true) ||
                                it.body.contains(" ${event.query}", true) ||
                                (it.author ?: "").startsWith(event.query, true) ||
                                (it.author ?: "").contains(" ${event.query}", true))
            }

            controller.setData(filteredRituals.sortedBy { it.title })
        } else {
            controller.setData(allFavoriteRituals.sortedBy { it.title })
        }

        binding.tvEmpty.setVisible(controller.currentData.isNullOrEmpty())
    }

    private fun setClickListeners() {
        binding.recyclerView.addOnItemTouchListener(object : OnItemTouchListener {
            override fun onInterceptTouchEvent(
                recyclerView: RecyclerView,
                motionEvent: MotionEvent
            ): Boolean {
                val action = motionEvent.action
                // The tap is intercepted only when the finger lifts over empty space; returning
                // false otherwise lets item clicks go through.
                if (action == MotionEvent.ACTION_UP) {
                    // find target view under your RecyclerView
                    val view = recyclerView.findChildViewUnder(motionEvent.x, motionEvent.y)
                    if (view == null) {
                        // close the keyboard when tapping on non-view
                        hideKeyboard()
                        return true
                    }
                }
                return false
            }

            override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    override fun onStart() {
        super.onStart()
        // Handlers with the default thread mode run on the posting thread, and they touch views,
        // so events are expected to be posted from the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes the pending load so its subscriber cannot touch the binding after the view is
        // gone.
        disposables.clear()
    }
}
