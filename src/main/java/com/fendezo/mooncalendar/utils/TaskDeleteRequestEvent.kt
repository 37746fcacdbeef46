/*
 * Identifies one item by both its task list id and item id.
 */
package com.fendezo.mooncalendar.utils

class TaskDeleteRequestEvent(val taskListId: String,val itemId:String)
