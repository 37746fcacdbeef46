package com.fendezo.mooncalendar.data.epoxy.tasks

import com.airbnb.epoxy.ModelCollector

/**
 * @model A task item
 */
inline fun ModelCollector.task(modelInitializer: TaskModelBuilder.() -> Unit) {
    // The builder is applied before the model is added, so the collector receives a fully
    // configured model.
    add(TaskModel_().apply(modelInitializer))
}

/**
 * @model A header item for a task list with a date
 */
inline fun ModelCollector.taskListHeader(modelInitializer: TaskListHeaderModelBuilder.() -> Unit) {
    add(TaskListHeaderModel_().apply(modelInitializer))
}
