/*
 * Shows journal entries filtered by a date range and by text in their body. The fields startDate,
 * endDate and searchQuery hold the filter state. Each control (the date pickers, the all-time
 * button, the search box) updates that state and then calls showEntries, which runs the view model
 * query again and filters its result. onViewCreated must fill in both dates before the first
 * showEntries, since both are read with !!. While the fragment is started, EventBus delivers taps
 * on entries, which lead to the entry editor or to deleting the entry.
 */
package com.fendezo.mooncalendar.ui.calendar.today.journal

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.widget.DatePicker
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.journal.JournalEntryController
import com.fendezo.mooncalendar.data.viewmodel.journal.JournalListViewModel
import com.fendezo.mooncalendar.databinding.FragmentJournalSearchBinding
import com.fendezo.mooncalendar.utils.JournalEntryClickedEvent
import com.fendezo.mooncalendar.utils.JournalEntryLongClickedEvent
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.decode
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.hideKeyboard
import com.fendezo.mooncalendar.utils.inBackground
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.selector

class JournalSearchFragment : Fragment(R.layout.fragment_journal_search) {

    /**
     * Built directly rather than obtained from a provider, once per fragment instance, on first
     * use.
     */
    private val viewModel by lazy { JournalListViewModel() }
    /**
     * Holds the running list subscription, which showEntries replaces and onDestroyView clears.
     */
    private val disposables = CompositeDisposable()
    private val binding by viewBinding(FragmentJournalSearchBinding::bind)

    /**
     * Null only until onViewCreated, after which both dates stay non-null.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * An empty query turns the text filter off.
     */
    private var searchQuery = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Filled in only when still null, so a range picked earlier is kept when the view is
        // rebuilt for the same fragment.
        if (startDate == null) {
            // Time 0 also marks "no start picked" for the From dialog.
            startDate = Date(0)
        }
        if (endDate == null) {
            endDate = Date()
        }
        showEntries()
        setOnClickListeners()
    }

    private fun showEntries() {
        val binding = binding
        // The list shown before stops here, so a late result for old search text is not shown.
        disposables.clear()
        // A new controller is attached on every refresh, before its data arrives.
        val journalEntryController = JournalEntryController()
        binding.recyclerView.setController(journalEntryController)
        binding.recyclerView.itemAnimator = null
        disposables.add(viewModel.getJournalEntries(startDate!!, endDate!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ journalEntries ->
                    var finalEntries = journalEntries
                    // Each body is decoded, parsed as HTML and reduced to plain text, then matched
                    // ignoring case, so a body "<b>Full</b> moon" matches the query "full m".
                    if (searchQuery.isNotEmpty()) {
                        finalEntries = finalEntries.filter { journalEntry ->
                            Html.fromHtml(journalEntry.body.decode()).toString().contains(searchQuery, true)
                        }
                    }
                    journalEntryController.setData(finalEntries)
                    // The safe call skips this when the binding has no tvEmpty view.
                    binding.tvEmpty?.setVisible(finalEntries.isEmpty())
                }, { handleError(it) }))
    }

    private fun setOnClickListeners() {
        val binding = binding
        binding.root.findViewById<View>(R.id.btnBack).setOnClickListener { activity?.onBackPressed() }
        // Both date buttons share this Calendar, and each click sets its time before reading the
        // fields.
        val calendar = Calendar.getInstance()
        binding.btnDateFrom.setOnClickListener {
            // With no start picked, the dialog opens on today rather than on the epoch.
            if (startDate!!.time != 0L) {
                calendar.time = startDate
            } else {
                calendar.time = Date()
            }
            val dialog = DatePickerDialog(
                    ctx, getDateSelectedListener(binding.btnDateFrom),
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH])
            dialog.show()
        }
        binding.btnDateTo.setOnClickListener {
            calendar.time = endDate
            val dialog = DatePickerDialog(
                    ctx, getDateSelectedListener(binding.btnDateTo),
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH])
            dialog.show()
        }
        // A tap that ends on empty list space hides the keyboard and consumes the event. Taps on
        // items pass through to them.
        binding.recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_UP -> {
                        val childView = rv.findChildViewUnder(e.x, e.y)
                        if (childView == null) {
                            hideKeyboard()
                            return true
                        }
                    }
                }
                return false
            }
            override fun onTouchEvent(rv: RecyclerView, rvTouchEvent: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        binding.btnAllTime.setOnClickListener {
            // The whole history, as when the screen opens: from the epoch through now.
            startDate = Date(0)
            endDate = Date()
            binding.btnDateFrom.text = getString(R.string.journal_from)
            binding.btnDateTo.text = getString(R.string.journal_to)
            showEntries()
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets SearchView run its default submit handling after the list is
            // refreshed.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchQuery = query
                showEntries()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                showEntries()
                return true
            }
        })
    }

    /**
     * The button passed in decides, by its id, which end of the range the picked day sets.
     */
    private fun getDateSelectedListener(view: View): DatePickerDialog.OnDateSetListener {
        return DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
            val binding = binding
            // Only the date fields are replaced, so the time of day stays the current time.
            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = month
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            // Month names are always English abbreviations, whatever the device locale.
            val sdf = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
            when (view.id) {
                R.id.btnDateFrom -> {
                    startDate = calendar.time
                    binding.btnDateFrom.text = sdf.format(startDate)
                }
                R.id.btnDateTo -> {
                    endDate = calendar.time
                    binding.btnDateTo.text = sdf.format(endDate)
                }
            }
            showEntries()
        }
    }

    /**
     * Called only while registered with EventBus, that is, between onStart and onStop.
     */
    @Subscribe
    fun onJournalEntryClicked(event: JournalEntryClickedEvent) {
        editJournalEntry(event.entryDate)
    }

    @Subscribe
    fun onJournalEntryLongClicked(event: JournalEntryLongClickedEvent) {
        // The index follows the list order: 0 is Delete and 1 is Edit.
        ctx.selector(items = listOf("Delete", "Edit")) { _, i ->
            when (i) {
                0 -> {
                    // This subscription is not added to disposables, and a failure is shown as a
                    // toast with its message.
                    viewModel.deleteJournalEntry(event.entryDate).inBackground()
                            .subscribe({ }, { Toast.makeText(ctx, it.message!!, Toast.LENGTH_SHORT).show() })
                }
                1 -> {
                    editJournalEntry(event.entryDate)
                }
            }
        }
    }

    private fun editJournalEntry(entryDate: Date) {
        shouldSkipFingerprint = true
        // The entry's date is passed to the entry screen under the "entry_date" argument.
        val bundle = bundleOf("entry_date" to entryDate)
        findNavController().navigate(R.id.action_to_journalEntryFragment, bundle)
    }

    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so entry events are handled only while the
        // screen is visible.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the list query so that its callback cannot reach the binding after the view is
        // gone.
        disposables.clear()
    }

}
