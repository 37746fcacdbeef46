/*
 * Shows the calendar entries for one day. It reads the device calendar's event instances that
 * begin on the selected local day, adds moon events from Lookup for that date, sorts them by
 * start, drops calendars listed in the excluded_calendar_ids preference and hands the list to an
 * EventsTodayController. onViewCreated must set selectedDateTime first, because getEvents and the
 * day-bound helpers read it; then the permission check starts the load. While the fragment is
 * started, it also listens on EventBus for edit requests and opens the chosen event in the system
 * calendar.
 */
package com.fendezo.mooncalendar.ui.calendar.today

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import androidx.fragment.app.Fragment
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.events.EventsTodayController
import com.fendezo.mooncalendar.data.model.calendar.Event
import com.fendezo.mooncalendar.databinding.FragmentTodayCalendarBinding
import com.fendezo.mooncalendar.utils.CalendarEventEditEvent
import com.fendezo.mooncalendar.utils.Lookup
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class TodayCalendarFragment : Fragment(R.layout.fragment_today_calendar) {
    private val binding by viewBinding(FragmentTodayCalendarBinding::bind)

    /**
     * Set in onViewCreated before any load starts; because it is lateinit, reading it earlier
     * throws.
     */
    lateinit var selectedDateTime: ZonedDateTime

    /**
     * Holds the query subscription so that onDestroyView can drop it when the view goes away.
     */
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // arguments is null only when the fragment was built without a bundle, and then the day
        // defaults to today at noon. getLong on a bundle that lacks the key yields 0, which is
        // taken as the epoch start.
        arguments?.getLong("base_date").run {
            selectedDateTime = if (this != null) {
                // The stored value is read as epoch seconds and placed in the device zone.
                ZonedDateTime.ofInstant(Instant.ofEpochSecond(this), ZoneId.systemDefault())
            } else {
                ZonedDateTime.of(LocalDate.now(), LocalTime.NOON, ZoneId.systemDefault())
            }
        }

        showEventsWithPermissionCheck()
    }

    override fun onStart() {
        super.onStart()
        // Registering between onStart and onStop means edit clicks are handled only while the
        // fragment is started; the unregister in onStop keeps the next start from registering
        // twice.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reached only through the permission dispatcher once READ_CALENDAR is held. Each call builds
     * a new controller and adds a new subscription.
     */
    fun showEvents() {
        Lookup.getInstance().loadCalendarEvents(ctx)
        Lookup.getInstance().loadRiseAndSet(ctx)

        val controllerEventsToday = EventsTodayController()
        binding.recyclerView?.setController(controllerEventsToday)

        // The cursor query runs on the io scheduler and the result reaches the controller on the
        // main thread; tvEmpty shows only when the filtered list is empty.
        disposables.add(
            getEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { events ->
                        controllerEventsToday.setData(events)
                        binding.tvEmpty?.setVisible(events.isEmpty())
                    },
                    {
                        handleError(it)
                    }
                ))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the dispatcher extension, which loads events only when the calendar
        // permission was granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun getEvents(): Single<List<Event>> {
        return Single.create { emitter ->
            val cr = ctx.contentResolver
            val uri = CalendarContract.Instances.CONTENT_URI
            val cur =
                cr.query(
                    ContentUris.withAppendedId(ContentUris.withAppendedId(uri, getStartOfTheDay()), getEndOfTheDay()),
                    EVENT_PROJECTION,
                    "(${CalendarContract.Instances.BEGIN} >= ? AND ${CalendarContract.Instances.BEGIN}< ?)",
                    arrayOf("${getStartOfTheDay()}", "${getEndOfTheDay()}"),
                    "${CalendarContract.Instances.BEGIN} ASC"
                )

            val events = mutableListOf<Event>()
            // Each row is one occurrence. Nullable text columns stay null rather than empty, and
            // BEGIN and END are epoch millis turned into local date-times in the device zone.
            while (cur!!.moveToNext()) {
                val id = cur.getInt(PROJECTION_ID_INDEX)
                val calendarId = cur.getInt(PROJECTION_CALENDAR_ID_INDEX)
                val title =
                    if (!cur.isNull(PROJECTION_TITLE_INDEX)) cur.getString(PROJECTION_TITLE_INDEX) else null
                val description =
                    if (!cur.isNull(PROJECTION_DESCRIPTION_INDEX)) cur.getString(
                        PROJECTION_DESCRIPTION_INDEX
                    ) else null
                val dateTimeStart =
                    Instant.ofEpochMilli(cur.getLong(PROJECTION_DTSTART_INDEX)).atZone(
                        ZoneId.systemDefault()
                    ).toLocalDateTime()
                val dateTimeEnd =
                    Instant.ofEpochMilli(cur.getLong(PROJECTION_DTEND_INDEX)).atZone(ZoneId.systemDefault())
                        .toLocalDateTime()
                val locationName =
                    if (!cur.isNull(PROJECTION_EVENT_LOCATION_INDEX)) cur.getString(
                        PROJECTION_EVENT_LOCATION_INDEX
                    ) else null
                val colour =
                    if (!cur.isNull(PROJECTION_EVENT_COLOUR)) cur.getString(PROJECTION_EVENT_COLOUR) else null
                events.add(
                    Event(
                        id,
                        calendarId,
                        title,
                        description,
                        dateTimeStart,
                        dateTimeEnd,
                        locationName,
                        colour
                    )
                )
            }
            cur.close()

            // Moon events are added under a fixed calendar id of their own
            val moonEvents = Lookup.getInstance()
                .moonEventsForDate(selectedDateTime.toEpochSecond())
            for (event in moonEvents) {
                val dateTime =
                    Instant.ofEpochSecond(event.date).atZone(ZoneId.systemDefault())
                        .toLocalDateTime()
                events.add(
                    Event(
                        id,
                        1234,
                        event.title,
                        "moon event",
                        dateTime,
                        dateTime,
                        null,
                        "00000"
                    )
                )
            }

            // Merges the moon events into the calendar rows by start time; rows with equal starts
            // keep their earlier order because the sort is stable.
            if (events.size > 1) {
                events.sortWith(kotlin.Comparator { a, b ->
                    compareValues(
                        a.dateTimeStart,
                        b.dateTimeStart
                    )
                })
            }

            // Ids are compared as strings, so the stored set must hold calendarId values as
            // decimal text. A moon event is removed too if its fixed id is in the set.
            val excludedCalendars = ctx.prefs.getStringSet("excluded_calendar_ids", emptySet())!!

            emitter.onSuccess(events.filter { !excludedCalendars.contains(it.calendarId.toString()) })
        }
    }


    private fun getStartOfTheDay(): Long {
        // Millis of local midnight for the selected date. atStartOfDay follows the zone's rules,
        // so a day with a clock change spans 23 or 25 hours rather than a fixed 86,400,000 ms.
        return selectedDateTime.toLocalDate().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000
    }

    private fun getEndOfTheDay(): Long {
        // Exclusive upper bound: the midnight that starts the next local day, in millis.
        return selectedDateTime.toLocalDate().plusDays(1).atStartOfDay(ZoneId.systemDefault())
            .toEpochSecond() * 1000
    }

    /**
     * Opens the event with the given id in whichever app handles viewing calendar event URIs.
     */
    @Subscribe
    fun onClickEditCalendarEvent(eventBusEvent: CalendarEventEditEvent) {
        val uri =
            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventBusEvent.eventId.toLong())
        val intent =
            Intent(Intent.ACTION_VIEW).setData(uri)

        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the subscription but keeps the container usable, since a new view may
        // subscribe again.
        disposables.clear()
    }

    companion object {
        /**
         * date is stored as base_date and read back in onViewCreated as epoch seconds.
         */
        fun newInstance(date: Long): TodayCalendarFragment {
            return TodayCalendarFragment().apply {
                arguments = Bundle().also {
                    it.putLong("base_date", date)
                }
            }
        }
    }
}

/**
 * The column order must match the PROJECTION_*_INDEX constants below. Reordering either side makes
 * the cursor reads return the wrong columns. The columns are read from CalendarContract.Instances,
 * one row per occurrence, so a recurring event shows on each of its days.
 */
val EVENT_PROJECTION: Array<String> = arrayOf(
    CalendarContract.Instances.EVENT_ID,
    CalendarContract.Events.CALENDAR_ID,
    CalendarContract.Events.TITLE,
    CalendarContract.Events.DESCRIPTION,
    CalendarContract.Instances.BEGIN,
    CalendarContract.Instances.END,
    CalendarContract.Events.EVENT_LOCATION,
    CalendarContract.Events.CALENDAR_COLOR
)

// The indices for the projection array above.
const val PROJECTION_ID_INDEX: Int = 0
const val PROJECTION_CALENDAR_ID_INDEX: Int = 1
const val PROJECTION_TITLE_INDEX: Int = 2
const val PROJECTION_DESCRIPTION_INDEX: Int = 3
const val PROJECTION_DTSTART_INDEX: Int = 4
const val PROJECTION_DTEND_INDEX: Int = 5
const val PROJECTION_EVENT_LOCATION_INDEX: Int = 6
/**
 * The colour column is read with getString, so the colour reaches Event as text.
 */
const val PROJECTION_EVENT_COLOUR: Int = 7
