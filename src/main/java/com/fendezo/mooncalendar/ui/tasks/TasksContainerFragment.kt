/*
 * Shows the signed-in account's tasks grouped by task list: a view pager holds the pages and a
 * scrollable header holds one check box per list. Tasks come from the Tasks service, or from the
 * in-memory cache in the file-level variables. They are filtered by the selected list id, using
 * the list id that prefs stores for each task, and sent to the pages as a TasksLoadedEvent on
 * EventBus. Edits from the pages arrive as EventBus events and run off the main thread. Most of
 * them end by posting RefreshTasksRequestEvent, which comes back here as another showData.
 */
package com.fendezo.mooncalendar.ui.tasks

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.HorizontalScrollView
import android.widget.Toast
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.util.DateTime
import com.google.api.services.tasks.model.Task
import com.google.api.services.tasks.model.TaskList
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.api.createTask
import com.fendezo.mooncalendar.data.api.deleteTask
import com.fendezo.mooncalendar.data.api.getTask
import com.fendezo.mooncalendar.data.api.getTaskLists
import com.fendezo.mooncalendar.data.api.getTasksFromMultipleLists
import com.fendezo.mooncalendar.data.api.updateTask
import com.fendezo.mooncalendar.databinding.FragmentTasksContainerBinding
import com.fendezo.mooncalendar.ui.tasks.base.BaseFragmentWithTasks
import com.fendezo.mooncalendar.ui.tasks.base.tasksService
import com.fendezo.mooncalendar.utils.EditorOnDoneClicked
import com.fendezo.mooncalendar.utils.FocusOnNewTaskRequestEvent
import com.fendezo.mooncalendar.utils.RedrawTaskListsRequest
import com.fendezo.mooncalendar.utils.RedrawTasksRequest
import com.fendezo.mooncalendar.utils.RefreshTasksRequestEvent
import com.fendezo.mooncalendar.utils.ScrollHeaderToStartEvent
import com.fendezo.mooncalendar.utils.TaskDeleteRequestEvent
import com.fendezo.mooncalendar.utils.TaskEditRequestEvent
import com.fendezo.mooncalendar.utils.TaskListDeletedEvent
import com.fendezo.mooncalendar.utils.TaskListsRefreshRequestEvent
import com.fendezo.mooncalendar.utils.TaskRenameRequest
import com.fendezo.mooncalendar.utils.TaskToggleCompletionEvent
import com.fendezo.mooncalendar.utils.TasksLoadedEvent
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.getTaskListIdForTask
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.hideKeyboard
import com.fendezo.mooncalendar.utils.inBackground
import com.fendezo.mooncalendar.utils.saveTaskListIdForTask
import com.fendezo.mooncalendar.utils.saveTaskListName
import com.fendezo.mooncalendar.utils.setVisible
import com.fendezo.mooncalendar.utils.showKeyboard
import com.fendezo.mooncalendar.utils.tintDrawable
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.alert
import org.jetbrains.anko.dip

/**
 * Registers itself on EventBus in onStart. Its handlers and listeners read and write the
 * file-level state at the bottom, so the header, the cache and the selection outlive any one
 * instance.
 */
class TasksContainerFragment : BaseFragmentWithTasks(R.layout.fragment_tasks_container) {

    private val binding by viewBinding(FragmentTasksContainerBinding::bind)
    /**
     * Holds only the rename in flight. Each new rename clears it, which disposes the earlier
     * request, so it is kept apart from the base class disposables.
     */
    private val renameTaskDisposables = CompositeDisposable()
    /**
     * Set when focus leaves the task editor (a list is picked or the fragment stops) and cleared
     * when a rename starts. A rename that finishes while it is set posts a refresh.
     */
    var isLostFocus = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            tabs.setupWithViewPager(viewPager)
            viewPager.adapter = TasksViewPagerAdapter(childFragmentManager)

            setClickListeners()

            // initial population
            if (allTaskLists.isNotEmpty()) {
                // The header is rebuilt here only from lists kept from an earlier load. Otherwise
                // loadAllTasksFromNetwork builds it when it finishes.
                populateTaskListsHeader()
            }
        }
    }

    override fun onTaskServiceLoaded() {
        // Called by the base class once the service exists, so the first load can start.
        showData()
    }

    @Subscribe
    fun onTaskListsRedrawRequest(event: RedrawTaskListsRequest) {
        populateTaskListsHeader()
    }

    @Subscribe
    fun onTasksRedrawRequest(event: RedrawTasksRequest) = showData()

    /** A list was created or renamed and became the selected one: its tasks are shown. */
    @Subscribe
    fun onTaskListsRefreshRequest(event: TaskListsRefreshRequestEvent) = filterData()

    /**
     * Loads the tasks, from the cache when it holds any and from the network otherwise. It keeps
     * only those whose stored list id equals the selection and posts them on the main thread.
     * Example: with lists A and B and B selected, a task mapped to A in prefs is dropped. With an
     * empty selection every task passes.
     */
    fun showData() {
        binding.apply {
            progressBar?.visibility = View.VISIBLE

            // The spinner is hidden in doFinally, so it goes away on success and on error alike.
            disposables.add(loadTasks()
                .map { list ->
                    if (selectedTaskListId.isNotEmpty()) {
                        list.filter { task -> prefs.getTaskListIdForTask(task.id) == selectedTaskListId }
                    } else list
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { progressBar?.visibility = View.GONE }
                .subscribe({ list ->
                    EventBus.getDefault().post(TasksLoadedEvent(list))
                }, ::handleError))
        }
    }

    private fun loadTasks(): Single<List<Task>> {
        // An empty cache is the only thing that leads to a network load, so clearing allTasks
        // makes the next showData fetch again.
        return if (allTasks.isEmpty()) {
            loadAllTasksFromNetwork()
        } else {
            Single.just(allTasks)
        }
    }

    /**
     * Fetches the lists, saves each title by list id, settles the selection, stores the lists and
     * rebuilds the header, then fetches the tasks of every list. The doOnSuccess step runs on the
     * background thread of the subscription, and populateTaskListsHeader handles that by posting
     * its work to the main looper.
     */
    private fun loadAllTasksFromNetwork(): Single<List<Task>> {
        return tasksService
            .getTaskLists()
            .doOnSuccess { list ->
                for (taskList in list) {
                    prefs.saveTaskListName(taskList.id, taskList.title)
                }

                // A selected list that is still there stays selected (a load may end after the
                // user picked one); else the first list is. When there are no lists the selection
                // becomes empty, and the tasks are then shown unfiltered.
                selectedTaskListId = list.firstOrNull { it.id == selectedTaskListId }?.id ?: list.firstOrNull()?.id ?: ""
                allTaskLists = list.toMutableList()
                populateTaskListsHeader()
            }
            .flatMap { list -> tasksService.getTasksFromMultipleLists(ctx, list) }
    }

    /**
     * Applies the same filter as showData, but synchronously, without a spinner, and over the
     * cache only. It never reloads, so it shows only what allTasks already holds.
     */
    private fun filterData() {
        val filteredTasks = if (selectedTaskListId.isNotEmpty()) {
            allTasks.filter { task -> prefs.getTaskListIdForTask(task.id) == selectedTaskListId }
        } else {
            allTasks
        }
        EventBus.getDefault().post(TasksLoadedEvent(filteredTasks))
    }

    private fun setClickListeners() = binding.apply {
        btnTaskAdd.setOnClickListener {
            // The pager is moved to page 0 first when page 1 is showing.
            if (viewPager.currentItem == 1) {
                viewPager.setCurrentItem(0, true)
            }

            // When the service is not ready, createNewTask returns a Single that never emits, so
            // this tap produces nothing.
            createNewTask()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Shows the cache filtered by the current list, then asks the page to focus
                    // the new task's row.
                    filterData()
                    EventBus.getDefault().post(FocusOnNewTaskRequestEvent())
                }, ::handleError)
        }

        btnOpenTopBar.setOnClickListener {
            val wasVisible = taskListsScrollView.isVisible
            taskListsScrollView.isVisible = !wasVisible
            // Kept in the file-level flag so each header rebuild restores the same state.
            isTopBarCurrentlyVisible = taskListsScrollView.isVisible

            if (wasVisible) {
                // ▽ marks the header as hidden and △ as shown; populateTaskListsHeader uses the
                // same mapping.
                btnOpenTopBar.text = "▽"
            } else {
                btnOpenTopBar.text = "△"
            }
        }

        btnTasksDeleteCompleted.setOnClickListener {
            val ctx = ctx
            ctx.alert(
                getString(R.string.delete_completed_reminders_body),
                getString(R.string.delete_completed_reminders_title)
            ) {
                negativeButton(getString(R.string.cancel)) { it.cancel() }
                positiveButton(getString(R.string.delete)) { dialog ->
                    try {
                        // Reading the lateinit service throws UninitializedPropertyAccessException
                        // if it was never set. The catch below then reports it instead of starting
                        // the deletion.
                        tasksService.toString()
                        Toast.makeText(ctx, "Deletion in progress...", Toast.LENGTH_SHORT).show()
                        // Fetches lists and tasks again and keeps those whose status is completed.
                        // It then deletes them one at a time with blockingGet on the io thread,
                        // each under the list id stored for it in prefs. The dialog closes only
                        // after every deletion succeeds; any failure goes to handleError.
                        disposables.add(tasksService
                            .getTaskLists()
                            // The reload refills the task cache, so it is emptied first.
                            .doOnSuccess { allTasks.clear() }
                            .flatMap { list -> tasksService.getTasksFromMultipleLists(ctx, list) }
                            .map { list -> list.filter { it.status == "completed" } }
                            .map { list ->
                                for (task in list) {
                                    tasksService.deleteTask(prefs.getTaskListIdForTask(task.id), task.id).blockingGet()
                                }
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // Handled here by onTasksRefreshRequest, which calls showData.
                                EventBus.getDefault().post(RefreshTasksRequestEvent())
                                dialog.dismiss()
                            }, ::handleError))
                    } catch (e: UninitializedPropertyAccessException) {
                        e.printStackTrace()
                        handleError(IllegalStateException("Tasks service is uninitialized, please try again later"))
                    }
                }
            }.show()
        }

        root.findViewById<View>(R.id.btnDisconnect).setOnClickListener {
            val ctx = ctx
            ctx.alert(
                getString(R.string.disconnect_tasks_body),
                getString(R.string.disconnect_tasks_title)
            ) {
                negativeButton(getString(R.string.cancel)) { it.cancel() }
                // unlinkAccount is inherited, and the dialog is dismissed after it returns.
                positiveButton(getString(R.string.disconnect)) { dialog ->
                    unlinkAccount()
                    dialog.dismiss()
                }
            }.show()
        }
    }

    /**
     * Creates an untitled task due now in the selected list and stores its id against that list id
     * in prefs, which is what lets the list filter show it. The list id is read before the
     * request, so a selection change during the call does not move the task.
     */
    private fun createNewTask(): Single<Task> {
        val isServiceNull = makeSureTaskServiceIsInitialized()
        if (isServiceNull) {
            // Even when the service was just created again, this call gives up; a later tap uses
            // the new service.
            return Single.never()
        }

        val newTask = Task()
            .apply { due = DateTime(Date()) }
        val taskListId = selectedTaskListId

        return tasksService.createTask(taskListId, newTask)
            .doOnSuccess { created ->
                prefs.saveTaskListIdForTask(created.id, taskListId)
            }
    }

    /** @return true if [tasksService] variable was uninitialized (it is re-created when a signed-in account exists);
     * false if the variable is usable (initialized) */
    private fun makeSureTaskServiceIsInitialized(): Boolean {
        try {
            // toString is called only to touch the lateinit property, which throws if it was never
            // set.
            tasksService.toString()
            return false
        } catch (e: UninitializedPropertyAccessException) {
            val account = GoogleSignIn.getLastSignedInAccount(requireContext())
            if (account != null) {
                // With no signed-in account the property stays unset and the next call checks
                // again. email!! throws if the account has no email.
                tasksService = createTasksService(account.email!!)
            }
            return true
        }
    }

    @Subscribe
    fun onTaskListDeleted(event: TaskListDeletedEvent) {
        binding.apply {
            // Only deleting the selected list moves the selection. Checking the box titled with
            // the default list name fires that box's listener, which selects it and filters. If no
            // such box exists, the pages get an empty list and the deleted id stays selected.
            if (event.deletedTaskListId == selectedTaskListId) {
                taskListsContainer
                    .children
                    .map { v -> v as CheckBox }
                    .firstOrNull { checkBox -> checkBox.text == getString(R.string.default_list) }
                    ?.apply {
                        isChecked = true
                    }
                    ?: EventBus.getDefault().post(TasksLoadedEvent(emptyList()))
            }
        }
    }

    /**
     * Rebuilds the header from allTaskLists: one box per list, tagged with its id, then a new-list
     * box. The work is posted to the main looper, so callers on the io thread of
     * loadAllTasksFromNetwork or in EventBus handlers can use it. The rebuild is skipped when
     * taskListsScrollView is null at run time.
     */
    private fun populateTaskListsHeader(): FragmentTasksContainerBinding = binding.apply {
        Handler(Looper.getMainLooper()).post {
            if (taskListsScrollView == null) return@post

            taskListsScrollView.setVisible(isTopBarCurrentlyVisible)

            if (!isTopBarCurrentlyVisible) {
                btnOpenTopBar.text = "▽"
            } else {
                btnOpenTopBar.text = "△"
            }
            // Every call drops the old boxes together with their listeners and inflates new ones.
            taskListsContainer.removeAllViews()

            for (taskList in allTaskLists) {
                val checkboxView = layoutInflater.inflate(
                    R.layout.list_item_task_list,
                    taskListsContainer, false
                )
                val item = checkboxView.findViewById<CheckBox>(R.id.checkbox)
                item.setOnCheckedChangeListener(null)
                item.text = taskList.title
                // Listeners are attached only after every box has its state, so this assignment
                // does not trigger a selection.
                item.isChecked = selectedTaskListId.contains(taskList.id)

                checkboxView.tag = taskList.id
                taskListsContainer.addView(checkboxView)
            }

            // Added last, which keeps the other boxes in the same order as allTaskLists.
            taskListsContainer.addView(
                layoutInflater.inflate(
                    R.layout.list_item_task_list,
                    taskListsContainer,
                    false
                ).findViewById<CheckBox>(R.id.checkbox).apply {
                    text = getString(R.string.new_list)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_outline, 0, 0, 0)
                    setPadding(ctx.dip(12), 0, ctx.dip(16), 0)
                }
            )

            // Casts every child to CheckBox. The index counts list boxes only, so it matches
            // allTaskLists: with lists A and B the children are A, B and new list, and index 1 is
            // B.
            taskListsContainer
                .children
                .map { v -> v as CheckBox }
                .filterNot { checkBox -> checkBox.text == getString(R.string.new_list) }
                .forEachIndexed { index, checkbox ->
                    checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
                        container.requestFocus()
                        hideKeyboard()
                        // A rename still in flight will then post a refresh when it finishes.
                        isLostFocus = true

                        val currentTaskListId = buttonView.tag.toString()
                        // A check, or a change to another list, selects that list, shows its
                        // cached tasks and rebuilds the header, which unchecks the other boxes.
                        // Unchecking the selected list is undone by checking it again, which fires
                        // this listener once more with isChecked true, so a tap cannot leave no
                        // list selected.
                        if (isChecked || currentTaskListId != selectedTaskListId) {
                            selectedTaskListId = currentTaskListId
                            filterData()
                            populateTaskListsHeader()
                        } else {
                            buttonView.isChecked = true
                        }
                    }

                    checkbox.setOnLongClickListener {
                        // The default list is recognised by its shown title. Long-pressing it
                        // selects it instead of opening the edit dialog.
                        if (checkbox.text != getString(R.string.default_list)) {
                            // The id is read by index rather than from the tag; both agree as long
                            // as the header matches allTaskLists.
                            val args = bundleOf("task_list_id" to allTaskLists[index].id)
                            findNavController().navigate(R.id.action_to_taskListEditDialogFragment, args)
                        } else {
                            checkbox.isChecked = true
                        }
                        // Returning true consumes the long press.
                        true
                    }
                }

            // first throws if no box has the new-list title; the box added above provides one.
            taskListsContainer
                .children
                .map { v -> v as CheckBox }
                .first { checkBox -> checkBox.text == getString(R.string.new_list) }
                .apply {
                    tintDrawable(Color.WHITE)
                    backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.colorAccent))

                    // Any change opens the edit dialog without a list id and shows the keyboard,
                    // then the box is unchecked again.
                    setOnCheckedChangeListener { _, _ ->
                        findNavController().navigate(R.id.action_to_taskListEditDialogFragment)
                        showKeyboard()
                        isChecked = false
                    }
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollHeaderToStartEvent(event: ScrollHeaderToStartEvent) {
        // Runs on the main thread because it scrolls a view.
        binding.taskListsScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT)
    }

    @Subscribe
    fun onTaskDeleteRequest(event: TaskDeleteRequestEvent) {
        // Deletes by the ids carried in the event, then reloads through showData. An exception
        // from showData is printed and not passed to handleError.
        tasksService
            .deleteTask(event.taskListId, event.itemId)
            .inBackground()
            .subscribe({
                try {
                    showData()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, ::handleError)
    }

    @Subscribe
    fun onTaskEditRequest(event: TaskEditRequestEvent) {
        val args = bundleOf(
            "task_list_id" to event.taskListId,
            "task_id" to event.taskId
        )
        findNavController().navigate(R.id.action_to_taskEditFragment, args)
    }

    /**
     * Fetches the task under the list id stored for it, sets the new title and sends the update.
     * Clearing the disposables first cancels an earlier rename still in flight, so only the latest
     * title is written. The pages are refreshed on success only if focus was lost after this
     * rename began, so renames made while typing do not reload the list.
     */
    @Subscribe
    fun onTaskRenameRequest(event: TaskRenameRequest) {
        isLostFocus = false

        val taskId = event.taskId
        val taskListId = prefs.getTaskListIdForTask(taskId)

        renameTaskDisposables.clear()
        renameTaskDisposables.add(tasksService
            .getTask(taskListId, taskId)
            .map { task ->
                task.title = event.newTitle
                task
            }
            .flatMap { task ->
                tasksService.updateTask(taskListId, taskId, task)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isLostFocus) {
                    EventBus.getDefault().post(RefreshTasksRequestEvent())
                    isLostFocus = false
                }
            }, ::handleError))
    }

    @Subscribe
    fun onDoneClicked(event: EditorOnDoneClicked) {
        // Moving focus to the container takes it away from the task being edited.
        binding.container.requestFocus()
        hideKeyboard()
    }

    @Subscribe
    fun onToggleTaskCompletionRequest(event: TaskToggleCompletionEvent) {
        // Completing sets the current time and status completed; uncompleting clears the date and
        // sets needsAction. The task is fetched first, so the update sends its other fields as the
        // service returned them, and a refresh is posted afterwards.
        val completed = if (event.isCompleted) DateTime(Date()) else null
        val status = if (event.isCompleted) "completed" else "needsAction"

        val taskListId = prefs.getTaskListIdForTask(event.taskId)

        tasksService
            .getTask(taskListId, event.taskId)
            .map { task ->
                task.completed = completed
                task.status = status
                task
            }
            .flatMap { task -> tasksService.updateTask(taskListId, task.id, task) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                EventBus.getDefault().post(RefreshTasksRequestEvent())
            }, ::handleError)
    }

    @Subscribe
    fun onTasksRefreshRequest(event: RefreshTasksRequestEvent) = showData()

    override fun onStart() {
        super.onStart()
        try {
            // EventBus throws EventBusException for a subscriber that is already registered. It is
            // ignored here, so a second onStart does not crash.
            EventBus.getDefault().register(this)
        } catch (e: EventBusException) {
        }
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()

        // A rename that completes after the fragment stops will post a refresh.
        isLostFocus = true
    }
}

/**
 * File-level state shared by every instance and kept across fragment recreation; the header is
 * built from this list.
 */
var allTaskLists : MutableList<TaskList> = mutableListOf()
/**
 * Task cache. While it is empty, showData loads from the network.
 */
var allTasks : MutableList<Task> = mutableListOf()
/**
 * Id of the selected list. An empty value means no filter is applied.
 */
var selectedTaskListId = ""
/**
 * Whether the list header is expanded, kept across header rebuilds and fragment instances.
 */
var isTopBarCurrentlyVisible = true
