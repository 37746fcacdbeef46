/*
 * Builds one IntentionModel per intention, keyed by its ID. That ID is also the one the card posts
 * when tapped. The models are rebuilt whenever setData receives a new list.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions

import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.model.intentions.Intention

class IntentionsController : TypedEpoxyController<List<Intention>>() {

    override fun buildModels(data: List<Intention>) {
        data.forEach { item ->
            IntentionModel_().apply {
                id(item.id)
                itemId(item.id)
                title(item.title)
                thumbnail(item.thumbnail)
                addTo(this@IntentionsController)
            }
        }
    }
}
