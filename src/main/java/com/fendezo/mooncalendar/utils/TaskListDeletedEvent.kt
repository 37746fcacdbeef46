/*
 * Carries only the id of the task list that was deleted.
 */
package com.fendezo.mooncalendar.utils

class TaskListDeletedEvent(val deletedTaskListId: String)
