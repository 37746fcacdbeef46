/*
 * Lets a controller build a GoogleCalendarModel_ inside a block and add it to the collector.
 */
package com.fendezo.mooncalendar.data.epoxy.calendar

import com.airbnb.epoxy.ModelCollector
import kotlin.Unit

fun ModelCollector.googleCalendar(modelInitializer: GoogleCalendarModelBuilder.() -> Unit) {
  add(
    GoogleCalendarModel_()
      .apply(modelInitializer)
  )
}
