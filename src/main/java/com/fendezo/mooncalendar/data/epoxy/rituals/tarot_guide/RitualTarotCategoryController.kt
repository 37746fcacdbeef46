/*
 * Turns each tarot topic, in list order, into one category row carrying its id, title and
 * thumbnail URL; an empty list builds no rows.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals.tarot_guide

import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.model.TarotTopic

class RitualTarotCategoryController : TypedEpoxyController<List<TarotTopic>>() {
    override fun buildModels(data: List<TarotTopic>) {

        data.forEach {
            ritualTarotCategory {
                // The topic id is both the model's identity for diffing and the id posted when the
                // row is clicked.
                id(it.id)
                itemId(it.id)
                title(it.title)
                thumbnail(it.thumbURL)
            }
        }
    }
}
