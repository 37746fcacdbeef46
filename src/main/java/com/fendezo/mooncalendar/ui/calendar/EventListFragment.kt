/*
 * Lists the device's calendar event instances between a start date and an end date, and lets the
 * user change the range and filter the results by title. The range first comes from the month and
 * year in the fragment arguments, and can then be changed with date pickers or the all-time
 * button. Every change updates the shared startDate, endDate or searchQuery fields and reloads.
 * getEvents queries CalendarContract.Instances on an IO thread and drops calendars listed in
 * preferences, then the main thread filters the results by title and passes them to the Epoxy
 * controller. onViewCreated must set both dates before any listener or load reads them.
 */
package com.fendezo.mooncalendar.ui.calendar

import android.Manifest
import android.app.DatePickerDialog
import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.events.EventsMonthController
import com.fendezo.mooncalendar.data.model.calendar.Event
import com.fendezo.mooncalendar.databinding.FragmentEventListBinding
import com.fendezo.mooncalendar.ui.calendar.today.EVENT_PROJECTION
import com.fendezo.mooncalendar.ui.calendar.today.PROJECTION_CALENDAR_ID_INDEX
import com.fendezo.mooncalendar.ui.calendar.today.PROJECTION_DESCRIPTION_INDEX
import com.fendezo.mooncalendar.ui.calendar.today.PROJECTION_DTEND_INDEX
import com.fendezo.mooncalendar.ui.calendar.today.PROJECTION_DTSTART_INDEX
import com.fendezo.mooncalendar.ui.calendar.today.PROJECTION_EVENT_COLOUR
import com.fendezo.mooncalendar.ui.calendar.today.PROJECTION_EVENT_LOCATION_INDEX
import com.fendezo.mooncalendar.ui.calendar.today.PROJECTION_ID_INDEX
import com.fendezo.mooncalendar.ui.calendar.today.PROJECTION_TITLE_INDEX
import com.fendezo.mooncalendar.ui.common.BaseFragment
import com.fendezo.mooncalendar.utils.CalendarEventEditEvent
import com.fendezo.mooncalendar.utils.act
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.getEventAddIntent
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.setVisible
import com.fendezo.mooncalendar.utils.toMillisecondsSinceEpoch
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.browse
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class EventListFragment : BaseFragment(R.layout.fragment_event_list) {
    private val binding: FragmentEventListBinding by viewBinding(FragmentEventListBinding::bind)

    /**
     * setData replaces the whole displayed list on each load.
     */
    private val controller = EventsMonthController()
    /**
     * The English locale lets English month abbreviations such as Jan and Dec parse on any device.
     * This formatter both labels the date buttons and parses the argument, minimum and maximum
     * date strings.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

    /**
     * Reading this before onViewCreated assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var startDate: LocalDate
    private lateinit var endDate: LocalDate
    /**
     * Empty means no title filter; showEvents() reads it so that date-driven reloads keep the
     * current search.
     */
    private var searchQuery = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        startDate = getStartDateFromArgs()
        endDate = getEndDateFromArgs()

        btnDateFrom.text = startDate.format(dateFormatter)
        btnDateTo.text = endDate.format(dateFormatter)
        setClickListeners()
        // Runs showEvents at once when READ_CALENDAR is granted, otherwise requests it; the answer
        // arrives through onRequestPermissionsResult.
        showEventsWithPermissionCheck()
    }

    @NeedsPermission(Manifest.permission.READ_CALENDAR)
    fun showEvents() {
        with(binding) {
            if (recyclerView == null) return
            recyclerView.setController(controller)
            // Without an item animator, replacing the list does not animate the rows.
            recyclerView.itemAnimator = null
            // A load still running for the old range or text stops, so its late result is not shown.
            disposables.clear()
            progressBar.visibility = View.VISIBLE
            disposables.add(
                getEvents(startDate, endDate)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        // doFinally also runs on error or when the load is disposed, so the
                        // spinner cannot stay visible.
                        progressBar.visibility = View.GONE
                    }
                    .subscribe({ events ->
                        val filteredEvents = if (searchQuery.isNotEmpty()) {
                            events.filter { 
                                it.title?.contains(searchQuery, ignoreCase = true) == true 
                            }
                        } else {
                            events
                        }
                        controller.setData(filteredEvents)
                        tvEmpty.setVisible(filteredEvents.isEmpty())
                    }) { handleError(it) })
        }
    }
    
    /**
     * Same load as showEvents() but without the progress bar. With an empty query every titled
     * event passes, while events with a null title are still left out.
     */
    private fun showEvents(query: String) = with(binding) {
        disposables.clear()
        disposables.add(
            getEvents(startDate, endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ events ->
                    val filteredEvents = events.filter { event ->
                        event.title?.contains(query, ignoreCase = true) == true
                    }
                    controller.setData(filteredEvents)
                    tvEmpty.setVisible(filteredEvents.isEmpty())
                }) { handleError(it) })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the generated helper, which calls showEvents when the permission was
        // granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun getEvents(startDate: LocalDate, endDate: LocalDate): Single<List<Event>> {
        // For example, if startDate's midnight is T ms, from is T - 1, so an event beginning
        // exactly at T passes the strict > test.
        val from = startDate.toMillisecondsSinceEpoch(LocalTime.MIDNIGHT) - 1
        val till = endDate.plusDays(1).toMillisecondsSinceEpoch(LocalTime.MIDNIGHT)
        Log.d("in event list","$from - $till")
        return Single.create<List<Event>> { emitter ->
            val events = mutableListOf<Event>()
            // Both bounds are strict: from is just before midnight at the start of startDate and
            // till is midnight at the end of endDate, so events starting on startDate through
            // endDate are returned.
            val selection = "(${CalendarContract.Instances.BEGIN} > ? AND ${CalendarContract.Instances.BEGIN}< ?)"
            val selectionArgs = arrayOf(from.toString(), till.toString())
            val sortOrder = "${CalendarContract.Instances.BEGIN} ASC"
            // The Instances URI takes begin and end millis as path segments, and the provider
            // expands recurring events into instances for that window. The selection then keeps
            // only instances that begin inside it.
            val uri = ContentUris.withAppendedId(ContentUris.withAppendedId(CalendarContract.Instances.CONTENT_URI, from), till)
            val cursor = ctx.contentResolver
                .query(uri, EVENT_PROJECTION, selection, selectionArgs, sortOrder)!!
            while (cursor.moveToNext()) {
                // retrieve all event fields
                val id = cursor.getInt(PROJECTION_ID_INDEX)
                val calendarId = cursor.getInt(PROJECTION_CALENDAR_ID_INDEX)
                // Nullable columns are checked with isNull so that a missing title, description,
                // location or colour becomes Kotlin null.
                val title = if (cursor.isNull(PROJECTION_TITLE_INDEX)) null else cursor.getString(PROJECTION_TITLE_INDEX)
                val description = if (cursor.isNull(PROJECTION_DESCRIPTION_INDEX)) null else cursor.getString(PROJECTION_DESCRIPTION_INDEX)
                // DTSTART and DTEND are epoch millis and are converted to local date-times in the
                // device's current zone.
                val dateStart =
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(cursor.getLong(PROJECTION_DTSTART_INDEX)), ZoneId.systemDefault())
                val dateEnd =
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(cursor.getLong(PROJECTION_DTEND_INDEX)), ZoneId.systemDefault())
                val location = if (cursor.isNull(PROJECTION_EVENT_LOCATION_INDEX)) null else cursor.getString(PROJECTION_EVENT_LOCATION_INDEX)
                val color = if (cursor.isNull(PROJECTION_EVENT_COLOUR)) null else cursor.getString(PROJECTION_EVENT_COLOUR)
                events.add(Event(id, calendarId, title, description, dateStart, dateEnd, location, color))
            }
            cursor.close()

            // The ids are stored as strings, so calendarId is converted with toString before the
            // membership test; an empty set keeps every event.
            val excludedCalendarIds = ctx.prefs
                .getStringSet("excluded_calendar_ids", emptySet<String>())!!
            val filteredEvents = events.filter { it.calendarId.toString() !in excludedCalendarIds }

            emitter.onSuccess(filteredEvents)
        }
    }

    /**
     * Builds "01 <monthName> <yearName>", so monthName must be an English three-letter
     * abbreviation and yearName four digits. A missing argument throws at the !!.
     */
    private fun getStartDateFromArgs(): LocalDate {
        val monthName = arguments?.getString("monthName")!!
        val yearName = arguments?.getString("yearName")!!
        val date = "01 $monthName $yearName"
        return LocalDate.from(dateFormatter.parse(date))
    }

    private fun getEndDateFromArgs(): LocalDate {
        // Takes the last day of the start month: 29 for February in a leap year, 30 for April.
        val startDateFromArgs = getStartDateFromArgs()
        return startDateFromArgs.withDayOfMonth(startDateFromArgs.lengthOfMonth())
    }

    private fun setClickListeners() = with(binding) {
        btnDateFrom.setOnClickListener {
            // DatePickerDialog months are 0-based, so December is passed as 11; the listener adds
            // 1 back.
            DatePickerDialog(
                ctx,
                getDateSelectedListener(btnDateFrom),
                startDate.year,
                startDate.monthValue - 1,
                startDate.dayOfMonth
            ).show()
        }
        btnDateTo.setOnClickListener {
            DatePickerDialog(
                ctx,
                getDateSelectedListener(btnDateTo),
                endDate.year,
                endDate.monthValue - 1,
                endDate.dayOfMonth
            ).show()
        }
        root.findViewById<View>(R.id.btnCalendarEventAdd).setOnClickListener {
            val eventIntent = startDate.getEventAddIntent()
            // resolveActivity checks that some installed app can handle the add-event intent
            // before it is started.
            if (eventIntent.resolveActivity(act.packageManager) != null) {
                startActivity(eventIntent)
            } else {
                // When no app can handle the intent, a toast appears and the calendar app's store
                // page opens.
                Toast.makeText(ctx, "Please install the calendar app first", Toast.LENGTH_SHORT).show()
                ctx.browse("https://play.google.com/store/apps/details?id=com.google.android.calendar")
            }
        }
        btnAllTime.setOnClickListener {
            // Covers the previous year through two years ahead, four calendar years in all; the
            // search text is kept.
            startDate = getMinDate()
            endDate = getMaxDate()
            btnDateFrom.text = startDate.format(dateFormatter)
            btnDateTo.text = endDate.format(dateFormatter)
            showEvents()
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchQuery = query
                showEvents(query)
                // Returning false leaves SearchView free to perform its default submit action.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                // Each keystroke reloads from the provider, and the disposables.clear() inside
                // drops the previous in-flight load.
                showEvents(newText)
                return true
            }
        })
        root.findViewById<View>(R.id.btnBack).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun getMinDate(): LocalDate {
        val date = "01 Jan ${LocalDate.now().year - 1}"
        return LocalDate.from(dateFormatter.parse(date))
    }

    private fun getMaxDate(): LocalDate {
        val date = "31 Dec ${LocalDate.now().year + 2}"
        return LocalDate.from(dateFormatter.parse(date))
    }

    @Subscribe
    fun onClickEditCalendarEvent(eventBusEvent: CalendarEventEditEvent) {
        // Get the uri of chosen calendar event:
        val calStartsUri = CalendarContract.Events.CONTENT_URI
        // An Events URI with the event id appended identifies one event row for ACTION_VIEW.
        val calendarUri = ContentUris.withAppendedId(calStartsUri, eventBusEvent.eventId.toLong())
        // Show the chosen event in calendar:
        startActivity(Intent(Intent.ACTION_VIEW).setData(calendarUri))
    }

    /**
     * One factory serves both date buttons and branches on the id of the button passed in.
     */
    private fun getDateSelectedListener(button: View) = with(binding) {
        DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val selectedDate = LocalDate.of(year, month + 1, dayOfMonth)
            when (button.id) {
                R.id.btnDateFrom -> {
                    btnDateFrom.text = selectedDate.format(dateFormatter)
                    startDate = selectedDate
                }
                R.id.btnDateTo -> {
                    btnDateTo.text = selectedDate.format(dateFormatter)
                    endDate = selectedDate
                }
            }
            // Reloads through showEvents(), which reapplies searchQuery to the new range.
            showEvents()
        }
    }
}
