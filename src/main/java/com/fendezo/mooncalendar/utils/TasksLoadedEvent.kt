/*
 * Wraps a list of Google Tasks API Task models.
 */
package com.fendezo.mooncalendar.utils

import com.google.api.services.tasks.model.Task

class TasksLoadedEvent(val items:List<Task>)
