/*
 * Turns a list of Google Tasks into one TaskModel per task, keyed by the task's id. A task is
 * shown as checked only when its status string equals "completed".
 */
package com.fendezo.mooncalendar.data.epoxy.tasks

import android.content.Context

import com.airbnb.epoxy.TypedEpoxyController
import com.google.api.services.tasks.model.Task

class TasksController(val ctx: Context) : TypedEpoxyController<List<Task>>() {

    override fun buildModels(data: List<Task>) {

        data.forEach { task ->
            TaskModel_()
                .id(task.id)
                .itemId(task.id)
                .title(task.title)
                .isCompleted(task.status == "completed")
                .addTo(this)
        }
    }

}
