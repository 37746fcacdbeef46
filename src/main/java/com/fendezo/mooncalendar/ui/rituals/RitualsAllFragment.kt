/*
 * Shows rituals in a RecyclerView driven by a controller and marks each one favourite by checking
 * its id against the saved favourite ids. Two lists load in parallel. Official rituals go on
 * screen first, while official plus custom rituals are kept in allRituals as the base for every
 * later filter. While the fragment is started, EventBus events re-filter and re-sort that base by
 * title, or save a favourite toggle. The empty-state text follows whatever list the controller
 * currently holds.
 */
package com.fendezo.mooncalendar.ui.rituals

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.rituals.RitualsController
import com.fendezo.mooncalendar.data.model.Ritual
import com.fendezo.mooncalendar.data.viewmodel.rituals.RitualListViewModel
import com.fendezo.mooncalendar.databinding.FragmentRitualsBinding
import com.fendezo.mooncalendar.utils.RitualFavouriteStateChanged
import com.fendezo.mooncalendar.utils.RitualFilterByCategoriesEvent
import com.fendezo.mooncalendar.utils.RitualFilterByKeywordEvent
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.hideKeyboard
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RitualsAllFragment:Fragment(R.layout.fragment_rituals) {
    /**
     * Whatever is passed to setData is what the list shows; the filter handlers read currentData
     * back to decide the empty-state visibility.
     */
    private val controller = RitualsController()
    private val viewModel by lazy { RitualListViewModel() }
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so a new favourite save clears only the previous save and never
     * the list loads.
     */
    private val ritualFavouriteDisposables = CompositeDisposable()

    private val binding by viewBinding(FragmentRitualsBinding::bind)

    /**
     * Stays empty until the second load emits, so a filter event arriving earlier produces an
     * empty list.
     */
    var allRituals: List<Ritual> = emptyList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.setController(controller)
        // Removes item animations, so each setData redraws rows without animated transitions.
        binding.recyclerView.itemAnimator = null

        showData()
        setClickListeners()
    }

    fun showData(){
        // The flatMap swaps the stream to favourite ids, so the rituals are held here by doOnNext
        // and returned again by map; isFavorite is set on these same Ritual objects.
        var localRitualList: List<Ritual> = emptyList()
        val showRitualListDisposable = viewModel.getOfficialRituals(ctx)
            .doOnNext{
                localRitualList = it
            }
            .flatMap {
                viewModel.getFavouriteRitualsList()
            }.map {
                // For example, favourite ids [3, 7] set ritual 3 to true and ritual 5 to false.
                for (ritual in localRitualList){
                    ritual.isFavorite = ritual.id in it
                }
                localRitualList
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The official list is shown as emitted, without the title sort that the filter
                // handlers apply.
                controller.setData(it)
                binding.tvEmpty.setVisible(it.isEmpty())
            },{
                handleError(it)
            })
        disposables.add(showRitualListDisposable)


        var localRitualsAll: List<Ritual> = emptyList()
        // Same pipeline over official and custom rituals; its result is only stored, never shown
        // here.
        val showAllRitualListDisposable = viewModel.getOfficialAndCustomRituals(ctx)
            .doOnNext{
                localRitualsAll = it
            }
            .flatMap {
                viewModel.getFavouriteRitualsList()
            }.map {
                for (ritual in localRitualsAll){
                    ritual.isFavorite = ritual.id in it
                }
                localRitualsAll
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                allRituals = it
            },{
                handleError(it)
            })
        disposables.add(showAllRitualListDisposable)
    }

    @Subscribe
    @Suppress("unused")
    fun onFilterByCategories(event: RitualFilterByCategoriesEvent){
        // The event's categories are excluded, not selected: categories {"Love"} hide every Love
        // ritual. An empty set shows everything.
        if(event.categories.isNotEmpty()) {
            val sortedAndFilteredRituals = allRituals
                .filter {  ritual->
                    ritual.category !in event.categories
                }
                .sortedBy {
                    it.title
                }
            controller.setData(sortedAndFilteredRituals)
        }
        else{
            val sortedRituals = allRituals
                .sortedBy {
                    it.title
                }
            controller.setData(sortedRituals)
        }
        // currentData can be null, so null counts as empty.
        binding.tvEmpty.setVisible(controller.currentData.isNullOrEmpty())
    }

    @Subscribe
    @Suppress("unused")
    fun onFilterByKeyword(event: RitualFilterByKeywordEvent){
        val query = event.query
        // A term matches at the start of a field or after a space, ignoring case. "moon" matches
        // "Full Moon Bath" but not "Honeymoon". Title is checked only for official rituals, while
        // body, category and author are checked for all, and a null author counts as "".
        if(query.isNotEmpty()) {
            val sortedAndFilteredRituals = allRituals
                .filter {
                    (
                            (it.isOfficial && (it.title.startsWith(query, true) || it.title.contains(" $query", true)))
                                    || it.body.startsWith(query, true) || it.body.contains(" $query",true)
                                    || it.category.startsWith(query, true)
                                    || it.category.contains(" $query", true)
                            )
                            || (it.author ?: "").startsWith(query, true)
                            || (it.author ?: "").contains(" $query", true)
                }
                .sortedBy {
                    it.title
                }
            controller.setData(sortedAndFilteredRituals)
        }
        else{
            val sortedRituals = allRituals
                .sortedBy {
                    it.title
                }
            controller.setData(sortedRituals)
        }
        binding.tvEmpty.setVisible(controller.currentData.isNullOrEmpty())
    }

    private fun setClickListeners() {
        // Taps on empty list space hide the keyboard.
        binding.recyclerView.addOnItemTouchListener(object: RecyclerView.OnItemTouchListener{
            override fun onInterceptTouchEvent(recyclerView: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_UP -> {
                        val childView = recyclerView.findChildViewUnder(e.x, e.y)
                        if(childView == null){
                            // Returning true consumes the gesture; taps on a row return false so
                            // the row still gets them.
                            hideKeyboard()
                            return true
                        }
                        else
                            return false
                    }
                }
                return false
            }

            override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(b: Boolean) {}
        })
    }

    @Subscribe
    @Suppress("unused")
    fun onRitualFavoriteToggle(event: RitualFavouriteStateChanged){
        // Disposes any save still running, so a quick second toggle cancels the first save.
        ritualFavouriteDisposables.clear()
        val disposable = viewModel
            .saveFavouriteRitualsState(event.ritualId, event.isFavourite)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({},{
                handleError(it)
            })
        ritualFavouriteDisposables.add(disposable)
    }

    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop; filters sent while stopped are
        // missed.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops both list loads so no callback touches the binding after the view is gone.
        disposables.clear()
    }
}
