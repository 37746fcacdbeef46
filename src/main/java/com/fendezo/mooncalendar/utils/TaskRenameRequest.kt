/*
 * Pairs a task id with the title it should take.
 */
package com.fendezo.mooncalendar.utils

class TaskRenameRequest(val taskId:String,val newTitle:String)
