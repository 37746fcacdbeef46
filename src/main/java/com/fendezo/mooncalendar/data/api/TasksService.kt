/*
 * Extension functions on the Google Tasks client that run its blocking calls as RxJava Singles and
 * Completables and keep the shared caches allTasks and allTaskLists in step after each success.
 * Most calls sit inside fromCallable or create, so the network work runs only on subscription, on
 * whatever scheduler the caller picks. moveTask is the exception: it blocks on the calling thread.
 * Task-to-list ownership lives in prefs; getTasksFromMultipleLists and moveTask write it, and
 * moveTask reads it to find a task's current list.
 */
package com.fendezo.mooncalendar.data.api

import android.content.Context
import com.google.api.services.tasks.Tasks
import com.google.api.services.tasks.model.Task
import com.google.api.services.tasks.model.TaskList
import com.fendezo.mooncalendar.ui.tasks.allTaskLists
import com.fendezo.mooncalendar.ui.tasks.allTasks
import com.fendezo.mooncalendar.utils.ScrollHeaderToStartEvent
import com.fendezo.mooncalendar.utils.TasksLoadedEvent
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.getTaskListIdForTask
import com.fendezo.mooncalendar.utils.saveTaskListIdForTask
import com.fendezo.mooncalendar.utils.toSingle
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import org.greenrobot.eventbus.EventBus

/** Every task of a list, through all the pages the server answers in. */
private fun Tasks.getAllTasksOfList(taskListId: String): List<Task> {
    val all = mutableListOf<Task>()
    var pageToken: String? = null
    // The first pass sends a null token and gets the first page; a list of 120 tasks split 100 and
    // 20 takes two passes, and the loop ends once nextPageToken comes back null.
    do {
        val page = tasks().list(taskListId).setPageToken(pageToken).execute()
        // A page with no tasks can return null items, which counts as nothing here.
        all.addAll(page.items ?: emptyList())
        pageToken = page.nextPageToken
    } while (pageToken != null)
    return all
}

/**
 * A failure, such as a network error, is printed and fails the Single. Positions are strings, so
 * the sort is lexicographic.
 */
private fun Tasks.getTasksFromList(taskListId: String): Single<List<Task>> {
    return Single.fromCallable {
        try {
            getAllTasksOfList(taskListId)
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
        .map { it.sortedBy { task -> task.position } }
}

/**
 * On success, the task the server returns replaces the cached entry at the same index; if the id
 * is not cached, the cache stays as it was.
 */
fun Tasks.updateTask(taskListId: String, taskId: String, task: Task): Single<Task> {
    return Single.fromCallable {
        tasks().update(taskListId, taskId, task).execute()
    }
        .doOnSuccess {
            allTasks.find { it.id == taskId }?.let { cachedTask ->
                allTasks[allTasks.indexOf(cachedTask)] = it
            }
        }

}

/**
 * Both the lookup and its result depend on a prefs entry for taskId, so the task must have been
 * loaded or moved through this code first.
 */
fun Tasks.moveTask(ctx: Context, newTaskListId: String, taskId: String, previousId: String? = null): Task {
    val currentTaskListId = ctx.prefs.getTaskListIdForTask(taskId)
    return if (currentTaskListId == newTaskListId) {
        tasks()
            .move(newTaskListId, taskId)
            .apply { previous = previousId }
            .execute()
    } else {
        // Across lists: insert a copy at the end of the new list, then delete the original
        val task = tasks().get(currentTaskListId, taskId).execute()

        // The lists's last task by position becomes the anchor, so the copy lands at the end; an
        // empty list gives null.
        val previousTaskIdOrNull: String? = getAllTasksOfList(newTaskListId)
            .sortedBy { it.position }
            .lastOrNull()
            ?.id
        val moved = tasks()
            .insert(newTaskListId, task)
            .apply { previous = previousTaskIdOrNull }
            .execute()

        // The delete comes only after the insert returns, so an insert failure leaves the original
        // in place.
        tasks().delete(currentTaskListId, taskId).execute()


        // The returned copy is appended to the cache wherever it sits on the server, so cache
        // order may differ from position order until the next full load.
        allTasks.removeAll { it.id == taskId }
        allTasks.add(moved)

        // The mapping is saved under the id the insert returned, so a later move finds it.
        ctx.prefs.saveTaskListIdForTask(moved.id, newTaskListId)
        moved
    }
}


fun Tasks.createTask(taskListId: String, task: Task): Single<Task> {
    // The new task goes after the list's last task; if the fetch fails, nothing is inserted.
    return getTasksFromList(taskListId)
        .map {
            val lastTaskId = it.lastOrNull()?.id
            tasks().insert(taskListId, task)
                .apply { previous = lastTaskId }
                .execute()
        }
        .doOnSuccess {
            // A new list is built and assigned rather than added to in place.
            val updatedList = allTasks.toMutableList()
            updatedList.add(it)
            allTasks = updatedList
        }


}

/**
 * The whole list is fetched for one task, and an unknown id yields an empty Task() rather than an
 * error.
 */
fun Tasks.getTask(taskListId: String, itemId: String): Single<Task> {
    return getTasksFromList(taskListId)
        .map { it.firstOrNull { it.id == itemId } ?: Task() }
}

/**
 * Each task list is fetched on its own new thread, and each task's list id is saved to prefs as it
 * arrives.
 */
fun Tasks.getTasksFromMultipleLists(ctx: Context, parentTaskLists: List<TaskList>): Single<List<Task>> {
    var currentlySavedIndex = 0
    val loadedTasks = mutableListOf<Task>()

    return Single.just(parentTaskLists)
        .toFlowable()
        .flatMapIterable { parentList -> parentList }
        .parallel()
        .runOn(Schedulers.newThread())
        .map { taskList ->

            val tasksFromGoogle = getAllTasksOfList(taskList.id)
            tasksFromGoogle
                .forEach {
                    ctx.prefs.saveTaskListIdForTask(it.id, taskList.id)
                }

            tasksFromGoogle
        }
        .sequential()
        .doOnNext {
            // This runs after sequential(), so the lists are appended one at a time in arrival
            // order, not in parentTaskLists order.
            loadedTasks.addAll(it)
        }
        // Only let an item through once every task list has been loaded
        .filter { _ ->
            currentlySavedIndex++
            currentlySavedIndex == parentTaskLists.size
        }
        .toSingle()
        .map {
            // The finished load replaces the cache, so loads that overlap leave each task once.
            allTasks = loadedTasks
            // Sorting spans all lists by their position strings, so tasks from different lists
            // interleave.
            if (allTasks.size > 1) allTasks.sortBy { it.position }
            allTasks
        }
}

/**
 * The cache takes the taskList argument, not the server's reply. If the id is not cached, first()
 * throws, and the Single fails.
 */
fun Tasks.updateTaskList(taskListId: String, taskList: TaskList): Single<TaskList> {
    return Single.fromCallable { tasklists().update(taskListId, taskList).execute() }
        .doOnSuccess {
            val updatedList = allTaskLists.toMutableList()
            val indexOfTaskListThatIsUpdated = allTaskLists.first { it.id == taskListId }
                .let { allTaskLists.indexOf(it) }

            updatedList[indexOfTaskListThatIsUpdated] = taskList
            allTaskLists = updatedList

        }
}

/**
 * A non-empty cache is returned without a network call. Otherwise up to 100 lists are fetched and
 * their order is reversed.
 */
fun Tasks.getTaskLists(): Single<List<TaskList>> {
    return if (allTaskLists.isNotEmpty()) {
        Single.just(allTaskLists)
    } else {
        Single
            .fromCallable {
                tasklists().list()
                    .setMaxResults(100)
                    .execute()
                    .items
                    .reversed()
            }
            .flatMap { taskLists ->
                taskLists.find { it.title == "Default List" }?.let {
                    Single.just(taskLists)
                } ?: run {
                    val taskList = TaskList().apply { title = "Default List" }
                    createTaskList(taskList)
                        .map { defaultTaskList ->
                            taskLists.toMutableList()
                                .apply { add(0, defaultTaskList) }
                        }
                }
            }
    }
}

/**
 * An id that isn't among the lists makes first() throw, which fails the Single.
 */
fun Tasks.getTaskList(taskListId: String): Single<TaskList> {
    return getTaskLists().map { list -> list.first { it.id == taskListId } }
}

fun Tasks.createTaskList(taskList: TaskList): Single<TaskList> {
    return Single.fromCallable {
        tasklists().insert(taskList).execute()
    }
        .doOnSuccess {
            // New lists go to index 0; the events then tell listeners to refresh with an empty
            // task set and scroll the header to the start.
            allTaskLists.add(0, it)
            EventBus.getDefault().post(TasksLoadedEvent(listOf()))
            EventBus.getDefault().post(ScrollHeaderToStartEvent())
        }
}

fun Tasks.deleteTask(taskListId: String, taskId: String): Completable {
    return Completable.fromCallable { tasks().delete(taskListId, taskId).execute() }
        .doOnComplete {
            val currentTasksThatAreNotDeleted = allTasks.filter { it.id != taskId }
            allTasks = currentTasksThatAreNotDeleted.toMutableList()
        }
}

fun Tasks.deleteTaskList(taskListId: String): Completable {
    return Completable
        .create {

            try {
                // Only an IOException is routed to onError; other exceptions thrown here escape
                // the emitter body.
                tasklists().delete(taskListId).execute()
            } catch (e: IOException) {
                it.onError(e)
            }

            it.onComplete()
        }
        .doOnComplete {
            // The cached list is removed only once the Completable completes.
            val updatedList = allTaskLists.toMutableList()
            updatedList.removeAll { it.id == taskListId }
            allTaskLists = updatedList
        }
}
