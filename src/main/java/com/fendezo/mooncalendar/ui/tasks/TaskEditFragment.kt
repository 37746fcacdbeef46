/*
 * Edits one task from the Google Tasks API. It loads the task and every task list, then fills the
 * title, notes, due date and list selector. On Done it writes only what changed and then leaves
 * the screen. The task id comes from the fragment arguments and its list id from prefs, and the
 * task loads only when both are present. State passes through fields: task holds the loaded copy,
 * selectedDate the chosen due date and taskListChanged whether a list was tapped. The visible
 * checkmark in the selector marks the target list for a move.
 */
package com.fendezo.mooncalendar.ui.tasks

import android.app.DatePickerDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.children
import androidx.navigation.fragment.findNavController
import com.google.api.client.util.DateTime
import com.google.api.services.tasks.model.Task
import com.google.api.services.tasks.model.TaskList
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.api.getTask
import com.fendezo.mooncalendar.data.api.getTaskLists
import com.fendezo.mooncalendar.data.api.moveTask
import com.fendezo.mooncalendar.data.api.updateTask
import com.fendezo.mooncalendar.databinding.FragmentTaskEditBinding
import com.fendezo.mooncalendar.ui.tasks.base.BaseFragmentWithTasks
import com.fendezo.mooncalendar.ui.tasks.base.tasksService
import com.fendezo.mooncalendar.utils.RefreshTasksRequestEvent
import com.fendezo.mooncalendar.utils.getColorForTaskList
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.getTaskListIdForTask
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.hideKeyboard
import com.fendezo.mooncalendar.utils.setVisible
import com.fendezo.mooncalendar.utils.tintDrawable
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.childrenRecursiveSequence

class TaskEditFragment : BaseFragmentWithTasks(R.layout.fragment_task_edit) {

    private val binding by viewBinding { FragmentTaskEditBinding.bind(it) }

    /**
     * Read lazily from the "task_id" argument; null when the argument is absent, and then no task
     * is fetched.
     */
    private val taskId by lazy {
        arguments?.getString("task_id")
    }

    /**
     * Null when there is no task id; showData also skips the task fetch when prefs gives null
     * here.
     */
    private val taskListId by lazy {
        taskId?.let { prefs.getTaskListIdForTask(it) }
    }

    /**
     * Set only by a successful fetch in showData; while it is null, saveTaskIfNeeded saves
     * nothing.
     */
    private var task: Task? = null
    /**
     * Seeded from the task's due date and replaced by the date picker; when null, the due date is
     * never written.
     */
    private var selectedDate: Date? = null
    /**
     * Set by tapping any list row, even the current one; moveTaskIfNeeded still compares ids
     * before moving.
     */
    private var taskListChanged = false

    /**
     * Day and short month with no year, for example 5 March gives "05 Mar".
     */
    private val dateFormat =
        SimpleDateFormat("dd MMM", Locale.ENGLISH)

    override fun onTaskServiceLoaded() {
        // no-op
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setOnClickListeners()
        showData()
    }

    /**
     * Reloads the task and the list selector whenever a RefreshTasksRequestEvent is posted.
     */
    @Subscribe
    fun onTasksRefreshRequest(event: RefreshTasksRequestEvent) {
        showData()
    }

    private fun showData() {
        with(binding) {
            // The task-list fetch below runs even when this branch is skipped, so the selector is
            // still built.
            if (taskId != null && taskListId != null) {
                progressBar.visibility = View.VISIBLE
                // Fetched on the io scheduler with results on the main thread; doFinally hides the
                // bar after both success and error.
                disposables.add(
                    tasksService.getTask(taskListId!!, taskId!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally { progressBar.visibility = View.GONE }
                        .subscribe({ task ->
                            this@TaskEditFragment.task = task

                            // due is a DateTime whose value is milliseconds since the epoch.
                            if (task.due != null) {
                                selectedDate = Date(task.due.value)
                            }
                            etTitle.setText(task.title)
                            etTitle.setSelection(task.title.length)
                            etDescription.setText(task.notes)

                            // A task with no due date leaves any earlier selectedDate in place.
                            selectedDate?.let { date ->
                                tvDate.text = dateFormat.format(date)
                            }

                            // Marks rows that already exist; if the lists arrive later,
                            // populateTaskListsSelector marks the row itself, so either arrival
                            // order works.
                            highlightSelectedTaskList(task)

                        }) { throwable -> handleError(throwable) })
            }

            disposables.add(
                tasksService.getTaskLists()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ taskLists ->
                        populateTaskListsSelector(taskLists)
                    }, { throwable -> handleError(throwable) })
            )
        }
    }

    private fun highlightSelectedTaskList(task: Task) {
        with(binding) {
            // Each row's button tag holds its list id, set in populateTaskListsSelector.
            val taskListIdForTask = prefs.getTaskListIdForTask(task.id)
            taskListSelector
                .children
                .filter { selector ->
                    selector.findViewById<Button>(R.id.button).tag.toString() == taskListIdForTask
                }
                .forEach {
                    it.findViewById<View>(R.id.ivCheckmark).setVisible(true)
                }
        }
    }

    private fun setOnClickListeners() {
        with(binding) {
            val btnDone: View = root.findViewById(R.id.btnDone)
            val btnBack: View = root.findViewById(R.id.btnBack)
            btnDone.setOnClickListener {
                // The screen closes only once the save chain succeeds; on error it stays open.
                saveTaskIfNeeded { findNavController().popBackStack() }
            }
            btnBack.setOnClickListener {
                findNavController().popBackStack()
            }
            btnDate.setOnClickListener {
                // The picker opens at the chosen date, or today when none is set.
                val cal = Calendar.getInstance().apply { time = selectedDate ?: Date() }

                val datePickerDialog = DatePickerDialog(
                    ctx,
                    getDateSelectedListener(),
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH),
                    cal.get(Calendar.DATE)
                )
                // Dates before now cannot be picked.
                datePickerDialog.datePicker.minDate = Date().time
                datePickerDialog.show()
            }
        }
    }

    private fun populateTaskListsSelector(taskLists: List<TaskList>) {
        // Rows are built in a later main-thread message, not inside the subscribe callback.
        Handler(Looper.getMainLooper()).post {
            with(binding) {
                // Clears rows from an earlier load so a refresh does not duplicate them.
                taskListSelector.removeAllViews()
                taskLists.forEach { taskList ->
                    val listView = layoutInflater.inflate(
                        R.layout.list_item_task_list_in_selector,
                        taskListSelector,
                        false
                    )

                    val button = listView.findViewById<Button>(R.id.button)
                    val ivCheckmark = listView.findViewById<View>(R.id.ivCheckmark)

                    button.text = taskList.title
                    // getIdOfSelectedTaskList and highlightSelectedTaskList read the list id back
                    // from this tag.
                    button.tag = taskList.id
                    tintDrawable(button, prefs.getColorForTaskList(taskList.id))

                    taskListSelector.addView(listView)

                    // Hides every ImageView in the selector, then shows only this row's checkmark,
                    // so only one list appears chosen.
                    button.setOnClickListener {
                        taskListSelector
                            .childrenRecursiveSequence()
                            .filter { it is ImageView }
                            .forEach {
                                it.setVisible(false)
                            }
                        ivCheckmark.setVisible(true)
                        taskListChanged = true
                    }

                    // Marks the task's list here when the task loaded before the lists.
                    if (task != null) {
                        val taskListIdForTask = prefs.getTaskListIdForTask(task!!.id)
                        if (taskList.id == taskListIdForTask) {
                            ivCheckmark.setVisible(true)
                        }
                    }
                }
            }
        }
    }

    private fun saveTaskIfNeeded(callback: () -> Unit) {
        with(binding) {
            val newTitle = etTitle.text.toString().trim()
            val newNotes = etDescription.text.toString().trim()

            val taskTitleChanged = task?.title != newTitle
            val taskNotesChanged = task?.notes != newNotes
            // True only when a date is set and its milliseconds differ from the stored due; for
            // example a due of 1000 and a selectedDate of 1000 give false.
            val taskDueChanged = selectedDate != null && task?.due?.value != selectedDate!!.time
            // A task that has not loaded (or, without a task id, cannot) is not saved: the fields
            // do not hold it yet. Title and notes are compared after trimming, so added
            // surrounding whitespace alone does not trigger a save.
            if (task != null && (taskTitleChanged || taskNotesChanged || taskDueChanged || taskListChanged)) {
                progressBar.visibility = View.VISIBLE

                // Re-fetches a fresh copy, updates it if needed, then moves it; the move runs
                // inside map on the io thread, so its synchronous call blocks there.
                disposables.add(getExistingTask()
                    .flatMap { updateTaskIfNeeded(it) }
                    .map { moveTaskIfNeeded(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { progressBar.visibility = View.GONE }
                    .subscribe({
                        callback.invoke()
                    }, { throwable -> handleError(throwable) }))
            } else {
                // With nothing to save, the callback runs at once.
                callback.invoke()
            }
        }
    }

    /**
     * Both ids are non-null here because saving requires a loaded task, and the task loads only
     * when both ids exist.
     */
    private fun getExistingTask() =
        tasksService.getTask(taskListId!!, taskId!!)

    /**
     * Compares the form against the freshly fetched copy, not the copy loaded when the screen
     * opened.
     */
    private fun updateTaskIfNeeded(task: Task): Single<Task> {
        with(binding) {
            val newTitle = etTitle.text.toString().trim()
            val newNotes = etDescription.text.toString().trim()
            val newDate = selectedDate

            // The task is written when its title, notes or due date changed; otherwise the fetched
            // task is returned unchanged.
            if (newTitle != task.title || newNotes != task.notes || (newDate != null && newDate.time != task.due?.value)) {
                task.title = newTitle
                task.notes = newNotes
                if (newDate != null) {
                    task.due = DateTime(newDate)
                }
                // Returns the task as the server stored it after the update.
                return tasksService.updateTask(taskListId!!, taskId!!, task)
            }
            return Single.just(task)
        }
    }

    private fun moveTaskIfNeeded(task: Task): Task {
        // Uses the list id stored in prefs, so a move happens only when the checked row differs
        // from it.
        val taskListIdForTask = prefs.getTaskListIdForTask(task.id)
        val idOfSelectedTaskList = getIdOfSelectedTaskList()

        // Null when no checkmark is visible, for example before the lists load; the task then
        // stays where it is.
        if (idOfSelectedTaskList != null) {
            if (taskListIdForTask != idOfSelectedTaskList) {
                return tasksService.moveTask(ctx, idOfSelectedTaskList, task.id)
            }
        }
        return task
    }

    /**
     * Returns the tag of the first row whose checkmark is visible.
     */
    private fun getIdOfSelectedTaskList(): String? {
        return binding.taskListSelector
            .children
            .filter { it.findViewById<View>(R.id.ivCheckmark).visibility == View.VISIBLE }
            .map { it.findViewById<View>(R.id.button).tag.toString() }
            .firstOrNull()
    }

    private fun getDateSelectedListener(): DatePickerDialog.OnDateSetListener {
        return DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            with(binding) {
                // Keeps the current time of day and replaces only the year, month and day; picking
                // 10 May at 14:32 gives 10 May 14:32 local time.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DATE, dayOfMonth)
                selectedDate = calendar.time
                tvDate.text = dateFormat.format(selectedDate)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }
}
