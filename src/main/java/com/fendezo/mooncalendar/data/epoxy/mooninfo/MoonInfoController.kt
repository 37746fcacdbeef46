/*
 * Turns each TodayMoonInfoObject in the list into one moon-info row, in list order, using the
 * item's title as its Epoxy id and copying the remaining fields unchanged.
 */
package com.fendezo.mooncalendar.data.epoxy.mooninfo

import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.model.calendar.TodayMoonInfoObject

class MoonInfoController: TypedEpoxyController<List<TodayMoonInfoObject>>() {
    override fun buildModels(data: List<TodayMoonInfoObject>) {
        data.forEach { item ->
            moonInfo {
                id(item.title)
                title(item.title)
                forecast(item.forecast)
                symbol(item.symbol)
                type(item.type)
            }
        }
    }
}
