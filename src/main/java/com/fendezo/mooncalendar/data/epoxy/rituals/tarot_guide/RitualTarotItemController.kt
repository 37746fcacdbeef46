/*
 * Builds one item row per tarot topic and passes along its nested topics and display type, so each
 * row can choose a thumbnail orientation and which click event to post.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals.tarot_guide

import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.model.TarotTopic

class RitualTarotItemController : TypedEpoxyController<List<TarotTopic>>() {
    override fun buildModels(data: List<TarotTopic>) {

        data.forEach {
            ritualTarotItem {
                id(it.id)
                itemId(it.id)
                title(it.title)
                thumbnail(it.thumbURL)
                nestedTopics(it.topics)
                type(it.type)
            }
        }

    }
}
