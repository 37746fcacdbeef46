/*
 * Lists the moon information for one day in an Epoxy-driven RecyclerView. onViewCreated works out
 * the day and whether it is today. showTodayMoonInfo then subscribes to the view model's report
 * stream on an IO thread and passes each emission to the controller on the main thread. When the
 * day is today, it also saves the current phase to preferences. The subscription sits in
 * disposables, which onDestroyView clears. A birth-details button is shown only while the
 * "house_string" preference is absent, and it switches the bottom navigation to settings.
 */
package com.fendezo.mooncalendar.ui.calendar.today

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.mooninfo.MoonInfoController
import com.fendezo.mooncalendar.data.model.calendar.TodayFullReportData
import com.fendezo.mooncalendar.data.model.calendar.TodayMoonInfoObject
import com.fendezo.mooncalendar.data.viewmodel.calendar.TodayViewModel
import com.fendezo.mooncalendar.databinding.FragmentMoonInfoListBinding
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.common.BaseFragment
import com.fendezo.mooncalendar.utils.NavigateToRitualRequest
import com.fendezo.mooncalendar.utils.act
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.handleError
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class TodayMoonFragment : BaseFragment(R.layout.fragment_moon_info_list) {

    private val binding by viewBinding(FragmentMoonInfoListBinding::bind)
    private val controller = MoonInfoController()
    /**
     * Nullable so that showTodayMoonInfo can fill it in if it hasn't been set yet.
     */
    private var baseDate: Long? = null
    /**
     * True when the day falls on today's local date. Only then is the phase written to
     * preferences.
     */
    private var isCurrent = false

    /**
     * Replaced on each emission of the report stream.
     */
    lateinit var allInfoItems: List<TodayMoonInfoObject>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        baseDate = if (arguments != null) {
            requireArguments().getLong("base_date")
        } else {
            isCurrent = true
            Date().time
        }
        val formatter = DateTimeFormatter.ofPattern("yyyMMdd", Locale.ENGLISH)
        // Scales the seconds argument to milliseconds and takes the calendar date in the device's
        // time zone.
        val baseDateLocal = Instant.ofEpochMilli(baseDate!!*1000)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
        // Compares the two days as formatted strings, so only the date matters and the time of day
        // is ignored.
        if (LocalDate.now().format(formatter) == baseDateLocal.format(formatter)) {
            isCurrent = true
        }

        recyclerView.setController(controller)
        // With no animator, the repeated setData calls from the stream update the items without
        // animating them.
        recyclerView.itemAnimator = null
        showTodayMoonInfo()
        setClickListeners()
    }

    private fun setClickListeners() = with(binding) {
        val houseString = this@TodayMoonFragment.prefs.getString("house_string", null)
        if (houseString == null) {
            btnBirthDetailsAdd.visibility = View.VISIBLE
        } else {
            btnBirthDetailsAdd.visibility = View.GONE
        }
        btnBirthDetailsAdd.setOnClickListener {
            goToSettings()
        }
    }

    private fun goToSettings() = with(binding) {
        val bottomNavigationView = (act as MainActivity).findViewById<BottomNavigationView>(R.id.navigationBar)
        // Setting selectedItemId fires the bottom navigation's selection handling just as a user
        // tap on the settings tab would.
        bottomNavigationView.selectedItemId = bottomNavigationView.menu.findItem(R.id.navigation_settingsFragment).itemId
    }

    private fun showTodayMoonInfo() = with(binding) {
        // Fallback for the case where onViewCreated left baseDate unset.
        if (baseDate == null) {
            isCurrent = true
            baseDate = Date().time
        }
        val viewModel = TodayViewModel(ctx, baseDate!!)
        val todayMoonInfoObjectsFlowable = viewModel.getTodayFullReport()
        progressBar.visibility = View.VISIBLE

        disposables.add(
            todayMoonInfoObjectsFlowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The progress bar stays visible through empty emissions and is hidden at the
                    // first non-empty list. Nothing here shows it again.
                    if (it.infoObjectList.isNotEmpty()) {
                        progressBar.visibility = View.GONE
                    }
                }
                .subscribe({ data: TodayFullReportData ->
                    if (context == null) return@subscribe
                    // Every emission replaces the list wholesale, and the controller rebuilds its
                    // models from it.
                    allInfoItems = data.infoObjectList
                    controller.setData(allInfoItems)

                    if (isCurrent) {
                        allInfoItems.forEach {
                            if (it.type == "phase") {
                                val title = it.title
                                // The phase is the title up to its first space, for example "Full
                                // Moon" becomes "full". A one-word title is kept whole. The last
                                // phase item wins if there are several.
                                val end = title.indexOf(' ').let { x -> if (x == -1) title.length else x }
                                val phase = title.substring(0, end)
                                requireContext().prefs
                                    .edit()
                                    .putString("pref_current_phase", phase.lowercase())
                                    .apply()
                            }
                        }
                    }
                }, { e: Throwable ->
                    if (e.message?.contains("Unable to resolve host") == true) return@subscribe
                    // Errors whose message mentions "Unable to resolve host" are dropped earlier
                    // without feedback. All other errors reach handleError.
                    handleError(e)
                })
        )
    }

    @Subscribe
    fun onNavigateToRitualRequest(event: NavigateToRitualRequest) {
        val bundle = bundleOf("ritual_id" to event.ritualId)
        // Opens the ritual detail screen with the id carried by the bus event.
        findNavController().navigate(R.id.action_to_ritualDetailFragment, bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    companion object {
        /**
         * Stores the date under "base_date", the key onViewCreated reads. The adapter passes
         * seconds.
         */
        fun newInstance(date: Long): TodayMoonFragment {
            return TodayMoonFragment().apply {
                arguments = Bundle().apply {
                    putLong("base_date", date)
                }
            }
        }
    }
}
