/*
 * Builder-style helpers that create a generated tarot model, run the caller's block on it to set
 * its attributes, and add it to the collector.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals.tarot_guide

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.ritualTarotCategory(modelInitializer: RitualTarotCategoryModelBuilder.() -> Unit) {
    add(RitualTarotCategoryModel_().apply { modelInitializer() })
}

inline fun ModelCollector.ritualTarotItem(modelInitializer: RitualTarotItemModelBuilder.() -> Unit) {
    add(RitualTarotItemModel_().apply { modelInitializer() })
}
