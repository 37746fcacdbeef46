package com.fendezo.mooncalendar.utils

/**
 * Event to signal that a new calendar event must be created
 */
class CalendarEventCreateEvent
