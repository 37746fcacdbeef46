/*
 * Three builder helpers, one per event-list row type. Each creates the generated model, applies
 * the caller's block and adds the model to the collector.
 */
package com.fendezo.mooncalendar.data.epoxy.events

import com.airbnb.epoxy.ModelCollector
import kotlin.Unit

fun ModelCollector.dateHeader(modelInitializer: DateHeaderModelBuilder.() -> Unit) {
  add(
    DateHeaderModel_()
      .apply(modelInitializer)
  )
}

fun ModelCollector.eventMonth(modelInitializer: EventMonthModelBuilder.() -> Unit) {
  add(
    EventMonthModel_()
      .apply(modelInitializer)
  )
}

fun ModelCollector.eventToday(modelInitializer: EventTodayModelBuilder.() -> Unit) {
  add(
    EventTodayModel_()
      .apply(modelInitializer)
  )
}
