/*
 * Turns each string in the list into one keyboard symbol row, in list order, using the string
 * itself as the row id.
 */
package com.fendezo.mooncalendar.data.epoxy.journal

import com.airbnb.epoxy.TypedEpoxyController

class KeyboardSymbolController : TypedEpoxyController<List<String>>() {
    override fun buildModels(data: List<String>) {
        data.forEach { symbol ->
            KeyboardSymbolModel_()
                .id(symbol)
                .symbol(symbol)
                .addTo(this)
        }
    }

}
