package com.fendezo.mooncalendar.data.epoxy.mooninfo

import com.airbnb.epoxy.ModelCollector

/**
 * Builds a [MoonInfoModel_] with the given initializer and adds it to this collector.
 */
inline fun ModelCollector.moonInfo(modelInitializer: MoonInfoModelBuilder .() -> Unit) {
    // Attributes are set inside apply, before the model is added.
    add(MoonInfoModel_().apply(modelInitializer))
}
