package com.fendezo.mooncalendar.data.epoxy.rituals

import com.airbnb.epoxy.ModelCollector

/**
 * Builds a [RitualModel_] with the given initializer and adds it to this collector.
 */
inline fun ModelCollector.ritual(modelInitializer: RitualModelBuilder .() -> Unit) {
    // Attributes are set inside apply, before the model is added.
    add(RitualModel_().apply(modelInitializer))
}
