/*
 * Shows the screen for a single day. It works out the day from the "base_date" argument or the
 * current time, shows it in the header, and gives it to a two-page pager with moon info and
 * calendar pages. The add button and an EventBus event together open the system's new-event screen
 * for that day. The journal button navigates with the same date. The bus subscription exists only
 * between onStart and onStop.
 */
package com.fendezo.mooncalendar.ui.calendar.today

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.databinding.FragmentTodayContainerBinding
import com.fendezo.mooncalendar.utils.CalendarEventCreateEvent
import com.fendezo.mooncalendar.utils.getEventAddIntent
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.toLocalDate
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TodayContainerFragment : Fragment(R.layout.fragment_today_container) {

    private val binding by viewBinding(FragmentTodayContainerBinding::bind)
    private var baseDate = 0L
    /**
     * Set in onViewCreated and read by the click handlers and the bus subscriber. Because it is
     * lateinit, reading it before the view is created throws.
     */
    private lateinit var selectedDate: Date

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        // "base_date" holds epoch seconds, and the fallback also divides the current milliseconds
        // by 1000, so both paths give seconds. The Today button navigates without "base_date".
        baseDate = if (arguments?.containsKey("base_date") == true) {
            requireArguments().getLong("base_date")
        } else {
            // convert to seconds
            Date().time / 1000
        }
        // Multiplies the seconds back into milliseconds for Date, for example 1700000000 becomes
        // 1700000000000.
        selectedDate = Date(baseDate*1000)

        tabs.setupWithViewPager(viewPager)
        // Uses childFragmentManager so the page fragments are owned by this fragment rather than
        // the activity.
        viewPager.adapter = TodayViewPagerAdapter(childFragmentManager, baseDate)

        // Locale.ENGLISH keeps the day and month names in English whatever the device locale is.
        root.findViewById<TextView>(R.id.tvDate).text = SimpleDateFormat("EEE d MMM, yyyy", Locale.ENGLISH).format(selectedDate)

        setOnClickListeners()
    }

    private fun setOnClickListeners() = with(binding) {
        val btnBack = root.findViewById<View>(R.id.btnBack)
        val btnJournal = root.findViewById<View>(R.id.btnJournal)
        btnBack.setOnClickListener { activity?.onBackPressed() }
        btnCalendarEventAdd.setOnClickListener{
            // Switches to the calendar page, index 1, with animation only when the moon page is
            // showing. Then it posts the event. The default bus delivers it synchronously to
            // onClickCreateCalendarEvent while this fragment is registered.
            if (viewPager.currentItem == 0) viewPager.setCurrentItem(1, true)
            EventBus.getDefault().post(CalendarEventCreateEvent())
        }
        btnJournal.setOnClickListener {
            // The Date travels in the bundle as a Serializable.
            val bundle = bundleOf("entry_date" to selectedDate)
            try {
                findNavController().navigate(R.id.action_to_journalEntryFragment, bundle)
            } catch (e: IllegalArgumentException) {
                handleError(IllegalStateException("Error navigating, please try again or restart the app"))
            }
        }
    }

    @Subscribe
    fun onClickCreateCalendarEvent(eventBusEvent: CalendarEventCreateEvent) {
        // Turns the day into a LocalDate and starts whatever intent getEventAddIntent builds for
        // it.
        startActivity(selectedDate.toLocalDate().getEventAddIntent())
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events arrive only while the fragment is started
        // and it is never registered twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

}
