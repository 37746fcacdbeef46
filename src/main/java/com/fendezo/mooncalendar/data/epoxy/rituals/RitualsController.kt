/*
 * Turns each Ritual into one ritual row in list order, copying every field into the model
 * unchanged.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals

import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.model.Ritual

class RitualsController : TypedEpoxyController<List<Ritual>>() {

    override fun buildModels(data: List<Ritual>) {
        data.forEach { item ->
            ritual {
                // The ritual id serves both as the Epoxy model id and as itemId, which the row's
                // events carry.
                id(item.id)
                itemId(item.id)
                category(item.category)
                title(item.title)
                author(item.author)
                body(item.body)
                thumbnail(item.thumbnail)
                image(item.image)
                isFavorite(item.isFavorite)
                isOfficial(item.isOfficial)

            }
        }
    }
}
