/*
 * Shows one year of the moon calendar as a vertical list with one row per month, and lets the user
 * move between years with a spinner and arrow buttons. The chosen year is kept in the activity's
 * preferences under "currently_selected_year". The spinner, the arrows and startup all read or
 * write that value and then call showCalendar. showCalendar loads the year in the background,
 * builds the month rows and then calls scrollToToday. EventBus handlers open a month's event list
 * or a day screen. A day other than today needs a pro account and a login. The top-level
 * lastScrollPositionY keeps the list offset across fragment instances: onStop sets it and
 * onDestroy clears it.
 */
package com.fendezo.mooncalendar.ui.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Spinner
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.viewmodel.calendar.CalendarViewModel
import com.fendezo.mooncalendar.databinding.FragmentCalendarBinding
import com.fendezo.mooncalendar.ui.SubscribeActivity
import com.fendezo.mooncalendar.ui.common.BaseFragment
import com.fendezo.mooncalendar.ui.common.views.CalendarViewModel_
import com.fendezo.mooncalendar.ui.common.views.SpinnerOnlyUserSelectionListener
import com.fendezo.mooncalendar.utils.CalendarEventsForMonthEvent
import com.fendezo.mooncalendar.utils.DayScreenForDate
import com.fendezo.mooncalendar.utils.YearShownEvent
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.isLoggedIn
import com.fendezo.mooncalendar.utils.isProUser
import com.fendezo.mooncalendar.utils.login
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity
import org.threeten.bp.LocalDate
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import java.util.Locale

class CalendarFragment : BaseFragment(R.layout.fragment_calendar) {
    private val binding by viewBinding(FragmentCalendarBinding::bind)

    private val layoutManager get() = binding.recyclerView.layoutManager as LinearLayoutManager
    private val years by lazy { resources.getStringArray(R.array.years) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts on the last year the user picked, or the current year when nothing is saved or
        // there is no activity.
        val yearToShow =
                activity?.getPreferences(Context.MODE_PRIVATE)
                        ?.getInt("currently_selected_year", currentYear.toInt())
                        ?: currentYear.toInt()
        showCalendar(yearToShow)
        setupToolbar()
        setClickListeners()
    }

    private fun setupToolbar() {
        val spinner = binding.root.findViewById<Spinner>(R.id.selectorYear)

        // Maps the spinner position back to the entry in the years array, so that array and the
        // spinner's items must share the same order.
        val spinnerListener = SpinnerOnlyUserSelectionListener { position ->
            val yearSelected = years[position]
            showCalendar(yearSelected.toInt())
        }
        // The same listener also receives touches, because showCalendar itself calls setSelection,
        // which can fire the selection callback without any user action.
        spinner.setOnTouchListener(spinnerListener)
        spinner.onItemSelectedListener = spinnerListener
    }

    @Subscribe
    fun onScrolledToYearEvent(event: YearShownEvent) {
        val idx = resources.getStringArray(R.array.years).indexOf(event.yearName)
    }

    /**
     * Turns a date into a row index by counting whole months from January 1 of the current
     * calendar year. For example, 15 March gives 2, and a date in an earlier year gives a negative
     * index.
     */
    private fun scrollToDate(selectedDate: LocalDate) {
        if (binding.recyclerView == null) {
            return
        }
        val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH)
        val jan1st =  "01/01/${LocalDate.now().year}"
        val monthIndex: Int = LocalDate.parse(jan1st, formatter)
                .until(selectedDate, ChronoUnit.MONTHS)
                .toInt()

        binding.recyclerView.scrollToPosition(monthIndex)
        // An offset of 0 places the month row at the very top, rather than anywhere that merely
        // makes it visible.
        layoutManager.scrollToPositionWithOffset(monthIndex, 0 )
    }

    @SuppressLint("CheckResult")
    private fun showCalendar(year: Int) {
        val binding = binding
        val spinner = binding.root.findViewById<Spinner>(R.id.selectorYear)
        val backwardsButton = binding.root.findViewById<View>(R.id.backwards_button)
        val forwardsButton = binding.root.findViewById<View>(R.id.forwards_button)
        // Saves the year first, so the arrow handlers and scrollToToday, which read it back, see
        // the new value.
        activity?.getPreferences(Context.MODE_PRIVATE)
            ?.edit()?.putInt("currently_selected_year", year)
            ?.apply()

        // indexOf yields -1 when the year is missing from the years array.
        spinner.setSelection(years.indexOf(year.toString()))

        // Hides each arrow at its bound (minYear or maxYear), so the list cannot step outside the
        // supported range.
        backwardsButton.visibility = if (year == minYear) View.GONE else View.VISIBLE
        forwardsButton.visibility = if (year == maxYear) View.GONE else View.VISIBLE


        // Updates a top-level variable, so the value is visible outside this fragment instance.
        currentlyShownYear = year.toString()

        binding.recyclerView.setHasFixedSize(true)


        binding.progressBar.visibility = View.VISIBLE

            // The subscription is kept in disposables instead of being dropped.
            disposables.add(
            CalendarViewModel(ctx)
                .getCalendar(year)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // The progress bar goes away only on an emission whose year is non-null.
                    if (it.year != null) {
                        binding.progressBar.visibility = View.GONE
                    }
                }
                .subscribe(
                    {
                        // Adds one row per month, in the order the months arrive, with days sorted
                        // by baseDate. The row id joins the year name and the month, so rows stay
                        // distinct across years.
                        binding.recyclerView?.withModels {
                            it.year.year.months.forEach { month ->
                                add(
                                    CalendarViewModel_()
                                        .id("${it.year.year.name}${month}")
                                        .year(it.year.year.name)
                                        .month(month.name)
                                        .days(month.days.sortedBy { day -> day.baseDate })
                                )
                            }
                            // Scrolls after the models are built, because the row positions do not
                            // exist before that.
                            addModelBuildListener {
                                scrollToToday()
                            }
                        }
                    },
                    {
                        // A failed host lookup, typically when the device is offline, ends the
                        // stream silently. Every other error goes to handleError.
                        if (it.message?.contains("Unable to resolve host") == true) {
                            return@subscribe
                        }
                        handleError(it)
                    }
                )
        )
    }

    @SuppressLint("CheckResult")
    internal fun scrollToToday() {
        val binding = binding
        val yearToShow =
                activity?.getPreferences(Context.MODE_PRIVATE)
                        ?.getInt("currently_selected_year", currentYear.toInt())
        if ((yearToShow ?: currentYear.toInt()).toString() != currentYear) {
            return
        }

        if (binding.recyclerView == null) {
            return
        }
        val today = LocalDate.now()

        val formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH)
        val jan1st =  "01/01/${LocalDate.now().year}"
        val monthIndex: Int = LocalDate.parse(jan1st, formatter)
                .until(today, ChronoUnit.MONTHS)
                .toInt()
        // With no saved offset, the code jumps straight to today's month. It then sets the exact
        // offset after a delay, once layout has finished.
        if (lastScrollPositionY == 0) {
            binding.recyclerView.scrollToPosition(monthIndex)
        }

        // Apply the final offset shortly after, once the list has been laid out
        // The 50 ms delay lets layout finish. A saved offset is the whole list's (onStop), so it is
        // taken from the first row.
        Handler().postDelayed({
            if (binding.recyclerView == null) {
                return@postDelayed
            }
            if (lastScrollPositionY == 0) {
                layoutManager.scrollToPositionWithOffset(monthIndex, 0)
            } else {
                layoutManager.scrollToPositionWithOffset(0, -lastScrollPositionY)
            }
        }, 50)
    }

    private fun setClickListeners() {
        val todayButton = binding.root.findViewById<View>(R.id.btnToday)
        val backwardsButton = binding.root.findViewById<View>(R.id.backwards_button)
        val forwardsButton = binding.root.findViewById<View>(R.id.forwards_button)

        todayButton.setOnClickListener {
            goToTodayScreen()
        }
        backwardsButton.setOnClickListener {
            // Steps back one year, but stays on minYear when already there, so the year never
            // drops below the lower bound.
            val previousYear =
                    activity?.getPreferences(Context.MODE_PRIVATE)
                            ?.getInt("currently_selected_year", currentYear.toInt())
                            ?: currentYear.toInt()
            showCalendar(
                    if (previousYear == minYear) previousYear else previousYear - 1
            )
        }
        forwardsButton.setOnClickListener {
            // Steps forward one year, clamped at maxYear in the same way.
            val previousYear =
                    activity?.getPreferences(Context.MODE_PRIVATE)
                            ?.getInt("currently_selected_year", currentYear.toInt())
                            ?: currentYear.toInt()
            showCalendar(
                    if (previousYear == maxYear) previousYear else previousYear + 1
            )
        }
    }

    private fun goToTodayScreen() {
        // Navigation is delayed by 200 ms. Any exception it throws is only printed, so a failed
        // navigation leaves the user on this screen.
        Handler().postDelayed({
            try {
                findNavController().navigate(R.id.action_to_todayContainerFragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 200)
    }

    @Subscribe
    fun onShowEventsForMonthClicked(event: CalendarEventsForMonthEvent) {
        // Passes the month and year names, which the event-list screen receives as arguments.
        findNavController().navigate(
            R.id.action_to_eventListFragment,
            bundleOf(
                "monthName" to event.monthName,
                "yearName" to event.yearName
            )
        )
    }

    @Subscribe
    fun onShowDayClicked(event: DayScreenForDate) {
        // Today's date always opens. Other dates check pro status first. Not pro opens
        // SubscribeActivity whatever the login state. Pro but logged out starts the login. Only
        // pro and logged in opens the day.
        if (event.dateTime.toLocalDate() == LocalDate.now()) {
            showScreenForDate(event.dateTime)
        } else {
            isProUser {
                if (it && isLoggedIn()) {
                    showScreenForDate(event.dateTime)
                } else if (!it) {
                    activity?.startActivity<SubscribeActivity>()
                } else if (!isLoggedIn()) {
                    activity?.also { it.login() }
                }
            }
        }
    }

    private fun showScreenForDate(dateTime: ZonedDateTime) {
        try {
            findNavController().navigate(
                    R.id.action_to_day_screen,
                    bundleOf(
                            "base_date" to dateTime.toEpochSecond()
                    )
            )
        } catch (e: IllegalArgumentException) {
            // Turns the navigation failure into a readable message for handleError instead of
            // crashing.
            handleError(IllegalStateException("Error navigating, please try again or restart the app"))
        }
    }

    override fun onStop() {
        super.onStop()
        // Stores the whole list's scroll offset in pixels, which scrollToToday later restores from
        // row 0.
        lastScrollPositionY = binding.recyclerView.computeVerticalScrollOffset()
    }

    override fun onDestroy() {
        // Clearing the offset makes the next fragment open on today's month instead of the old
        // scroll position.
        lastScrollPositionY = 0
        super.onDestroy()
    }
}

/**
 * Declared at file level, so it outlives each fragment instance and is shared by all of them.
 */
var lastScrollPositionY = 0
/**
 * minYear and maxYear bound the arrow navigation and decide when each arrow is hidden.
 */
val minYear = 2018
val maxYear = 2025
/**
 * Kept as a string, and scrollToToday compares it as text with the stored year.
 */
var currentYear = LocalDate.now().year.toString()
var currentlyShownYear = LocalDate.now().year.toString()
