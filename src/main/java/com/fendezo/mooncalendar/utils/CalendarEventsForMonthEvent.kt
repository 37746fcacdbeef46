package com.fendezo.mooncalendar.utils

/**
 * Event carrying the month and year names of the shown month
 */
class CalendarEventsForMonthEvent(val monthName: String, val yearName: String)
