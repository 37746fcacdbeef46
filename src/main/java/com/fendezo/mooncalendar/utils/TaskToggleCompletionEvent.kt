/*
 * Pairs a task id with its new completion flag.
 */
package com.fendezo.mooncalendar.utils

class TaskToggleCompletionEvent(val taskId:String,val isCompleted: Boolean)
