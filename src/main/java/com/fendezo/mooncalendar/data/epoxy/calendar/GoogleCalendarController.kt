/*
 * Turns a list of calendars into one toggle row each. A row is marked shown unless its id, as a
 * string, is in the excluded_calendar_ids preference set, which the rows themselves rewrite when
 * toggled.
 */
package com.fendezo.mooncalendar.data.epoxy.calendar

import android.content.Context
import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.model.calendar.GoogleCalendar
import com.fendezo.mooncalendar.utils.prefs

class GoogleCalendarController(val ctx: Context): TypedEpoxyController<List<GoogleCalendar>>() {
  override fun buildModels(data: List<GoogleCalendar>) {
    val savedExcludedIds = ctx.prefs
      .getStringSet("excluded_calendar_ids", emptySet())!!
    data.forEach {
      googleCalendar {
        id(it.id)
        itemId(it.id.toString())
        title(it.title)
        color(it.color)
        shouldShow(!savedExcludedIds.contains(it.id.toString()))
      }
    }
  }
}
