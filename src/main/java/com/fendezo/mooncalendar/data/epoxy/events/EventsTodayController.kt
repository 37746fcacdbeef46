/*
 * Builds one today-row model per event, in input order, and uses the event id as the Epoxy id. An
 * empty list gives an empty list.
 */
package com.fendezo.mooncalendar.data.epoxy.events

import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.model.calendar.Event

class EventsTodayController : TypedEpoxyController<List<Event>>() {

    override fun buildModels(data: List<Event>) {
        for (event in data) {
            // Unlike the month list, no colour is passed, because the today row picks its colour
            // from calendarId.
            EventTodayModel_()
                .id(event.id)
                .eventId(event.id)
                .calendarId(event.calendarId)
                .title(event.title)
                .description(event.description)
                .dateTimeStart(event.dateTimeStart)
                .dateTimeEnd(event.dateTimeEnd)
                .eventLocation(event.location)
                .addTo(this)
        }

    }
}
