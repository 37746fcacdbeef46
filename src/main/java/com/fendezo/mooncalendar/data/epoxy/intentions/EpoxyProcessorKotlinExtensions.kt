/*
 * Kotlin DSL helpers that build one generated intention model and add it to any Epoxy
 * `ModelCollector`.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions

import com.airbnb.epoxy.ModelCollector

/**
 * The lambda sets the model's attributes, including its id, before `add` receives it.
 */
fun ModelCollector.intention(modelInitializer: IntentionModelBuilder.() -> Unit) {
    add(IntentionModel_().apply(modelInitializer))
}

fun ModelCollector.intentionGoal(modelInitializer: IntentionGoalModelBuilder.() -> Unit) {
    add(IntentionGoalModel_().apply(modelInitializer))
}

fun ModelCollector.intentionImage(modelInitializer: IntentionImageModelBuilder.() -> Unit) {
    add(IntentionImageModel_().apply(modelInitializer))
}
