package com.fendezo.mooncalendar.ui.calendar.settings

import android.provider.CalendarContract

/**
 * getCalendars looks up each of these columns, so all three must stay listed.
 */
val CALENDAR_PROJECTION = arrayOf(
    CalendarContract.Calendars._ID,
    CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
    CalendarContract.Calendars.CALENDAR_COLOR
)
