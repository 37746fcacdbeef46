package com.fendezo.mooncalendar.ui.tasks

import com.google.api.services.tasks.model.Task
import com.google.api.services.tasks.model.TaskList

/**
 * Top-level mutable state shared by all task fragments for the process lifetime.
 */
var allTaskLists : MutableList<TaskList> = mutableListOf()
var allTasks : MutableList<Task> = mutableListOf()
var selectedTaskListId = ""
var isTopBarCurrentlyVisible = true
