/*
 * Adds a CalendarViewModel_ built by the initializer to an Epoxy collector.
 */
package com.fendezo.mooncalendar.ui.common.views

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.calendarView(modelInitializer: CalendarViewModelBuilder.() -> Unit) {
    add(CalendarViewModel_().apply(modelInitializer))
}
