/*
 * Groups events under month headers for an Epoxy list. Each event's start is formatted as "MMMM
 * yyyy", and that string is both the group key and the header label. A header model is emitted,
 * then one month-row model per event in that group.
 */
package com.fendezo.mooncalendar.data.epoxy.events

import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.model.calendar.Event
import org.threeten.bp.format.DateTimeFormatter

class EventsMonthController : TypedEpoxyController<List<Event>>() {

    override fun buildModels(data: List<Event>) {

        val formatter = DateTimeFormatter.ofPattern("MMMM yyyy")
        // A LinkedHashMap keeps groups in order of each month's first appearance, and the input is
        // not sorted here. For example, events in January, February, then January give a January
        // header holding both January events, then a February header.
        val groupedMap: LinkedHashMap<String, MutableList<Event>> = LinkedHashMap()

        for (event in data) {
            val dateKey = formatter.format(event.dateTimeStart)

            val group = groupedMap.getOrPut(dateKey) { mutableListOf() }
            group.add(event)
        }

        for ((key, events) in groupedMap) {
            // The header's Epoxy id is the month string, so each month gets one stable header id.
            DateHeaderModel_()
                .id(key)
                .dateLabel(key)
                .addTo(this)

            for (event in events) {
                EventMonthModel_()
                    .id(event.id)
                    .eventId(event.id)
                    .calendarId(event.calendarId)
                    .title(event.title)
                    .description(event.description)
                    .dateTimeStart(event.dateTimeStart)
                    .dateTimeEnd(event.dateTimeEnd)
                    .eventLocation(event.location)
                    .eventColor(event.color)
                    .addTo(this)
            }
        }

    }
}
