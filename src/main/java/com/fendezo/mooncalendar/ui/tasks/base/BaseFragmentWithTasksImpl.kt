/*
 * Shows the current tasks through an Epoxy controller and lets the user drag a task to a new place
 * in the vertical list. When a drag ends, the move is applied to the controller's data and to the
 * shared allTasks list. The new order is then sent to Google Tasks on an IO thread, naming the
 * task now directly above as the predecessor.
 */
package com.fendezo.mooncalendar.ui.tasks.base

import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyTouchHelper
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.api.moveTask
import com.google.api.services.tasks.model.Task
import com.fendezo.mooncalendar.data.epoxy.tasks.TaskModel
import com.fendezo.mooncalendar.data.epoxy.tasks.TasksController
import com.fendezo.mooncalendar.ui.tasks.allTasks
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.getTaskListIdForTask
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.prefs
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

abstract class BaseFragmentWithTasksImpl(layoutId: Int) :
    BaseFragmentWithTasks(layoutId) {
    abstract val controller: TasksController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showData()
        enableDragToReorder()
    }

    private fun showData() {
        requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView)?.setController(controller)
    }

    private fun enableDragToReorder() {
        val recyclerView = requireView().findViewById<EpoxyRecyclerView>(R.id.recyclerView)
        val container = requireView().findViewById<View>(R.id.container)

        // Positions captured across the drag callbacks; -1 means unset, so a release without any
        // move does nothing.
        var beingMoved = -1
        var movedTo = -1

        EpoxyTouchHelper
            .initDragging(controller)
            .withRecyclerView(recyclerView)
            .forVerticalList()
            .withTarget(TaskModel::class.java)
            .andCallbacks(object : EpoxyTouchHelper.DragCallbacks<TaskModel>() {
                override fun onDragStarted(model: TaskModel?, itemView: View?, adapterPosition: Int) {
                    container.requestFocus()
                    beingMoved = adapterPosition
                }

                override fun onModelMoved(fromPosition: Int, toPosition: Int, modelBeingMoved: TaskModel, itemView: View) {
                    // Only the last target counts; intermediate moves within one drag are
                    // overwritten.
                    movedTo = toPosition
                }

                override fun onDragReleased(model: TaskModel?, itemView: View?) {
                    if (beingMoved != -1 && movedTo != -1) {
                        EventBus.getDefault().post(swapTasks(beingMoved, movedTo))
                        beingMoved = -1
                        movedTo = -1
                    }
                }
            })
    }

    fun swapTasks(firstPosition: Int, secondPosition: Int) {
        // Example: moving position 3 to 1 in [A,B,C,D] removes D and inserts it at 1, giving
        // [A,D,B,C]. previousTask is then A, so the server places D after A; moving to 0 leaves
        // previousTask null.
        val currentTasks = controller.currentData!!.toMutableList()

        swapInAllTasks(currentTasks[firstPosition], currentTasks[secondPosition])

        val taskToMove = currentTasks[firstPosition]
        currentTasks.removeAt(firstPosition)
        currentTasks.add(secondPosition, taskToMove)
        val previousTask = currentTasks.getOrNull(secondPosition - 1)
        // The task list ID is looked up in preferences by task ID.
        val taskListIdForTask = prefs.getTaskListIdForTask(taskToMove.id)

        controller.setData(currentTasks)

        // The local list is updated first, so the drop shows at once; a server error is only
        // passed to handleError.
        Single.fromCallable {
            tasksService.moveTask(ctx, taskListIdForTask, taskToMove.id, previousTask?.id)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The moved task is not needed here
                },
                { handleError(it) }
            )
    }
}

/**
 * Swaps the position values of two tasks found in allTasks by equality and moves a's entry to b's
 * former index; if either task is absent it returns without changes.
 */
fun swapInAllTasks(a: Task, b: Task) {
    val ai = allTasks.indexOf(a)
    val bi = allTasks.indexOf(b)
    if (ai == -1 || bi == -1) return

    val taskA = allTasks[ai]
    val taskB = allTasks[bi]
    val temp = taskA.position
    taskA.position = taskB.position
    taskB.position = temp

    allTasks.removeAt(ai)
    allTasks.add(bi, taskA)
}
