@file:JvmName("TodayCalendarFragmentKt")

package com.fendezo.mooncalendar.ui.calendar.today

import android.provider.CalendarContract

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
 * This reads CALENDAR_COLOR, the owning calendar's colour, as a string. It is not a per-event
 * colour.
 */
const val PROJECTION_EVENT_COLOUR: Int = 7
