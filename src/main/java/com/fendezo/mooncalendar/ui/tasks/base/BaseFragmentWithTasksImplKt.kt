@file:JvmName("BaseFragmentWithTasksImplKt")

package com.fendezo.mooncalendar.ui.tasks.base

import com.google.api.services.tasks.model.Task
import com.fendezo.mooncalendar.ui.tasks.allTasks

/**
 * Swaps the position fields of a and b and moves a to b's index. Does nothing if either is not in
 * allTasks.
 */
fun swapInAllTasks(a: Task, b: Task) {
    val ai = allTasks.indexOf(a)
    val bi = allTasks.indexOf(b)
    if (ai == -1 || bi == -1) return

    val ai_ = allTasks[ai]
    val bi_ = allTasks[bi]
    val temp = ai_.position
    ai_.position = bi_.position
    bi_.position = temp

    allTasks.removeAt(ai)
    // Example: [A,B,C], a=A, b=C gives [B,C,A].
    allTasks.add(bi, ai_)
}
