package com.fendezo.mooncalendar.utils

/**
 * Event to signal that the calendar event with [eventId] must be edited
 */
class CalendarEventEditEvent(val eventId: Int)
