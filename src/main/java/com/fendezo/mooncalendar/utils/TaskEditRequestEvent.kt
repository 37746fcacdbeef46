/*
 * Identifies a task by both its task list id and task id.
 */
package com.fendezo.mooncalendar.utils

class TaskEditRequestEvent(val taskListId:String,val taskId:String)
