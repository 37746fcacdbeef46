/*
 * A dialog that edits an existing task list or creates a new one. A "task_list_id" argument
 * selects edit mode: once the task service is ready, the list is fetched, its title fills the text
 * field and its stored color button is highlighted. Without the argument, saving creates a list.
 * The title is sent through the Tasks API, while the color lives only in local prefs keyed by list
 * id. Load, save and delete run as Rx chains held in one CompositeDisposable that onDestroyView
 * clears. On success each chain pops the dialog off the nav back stack and posts EventBus events
 * so other screens refresh.
 */
package com.fendezo.mooncalendar.ui.tasks

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.ImageViewCompat
import androidx.navigation.fragment.findNavController
import com.google.api.services.tasks.model.TaskList
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.api.createTaskList
import com.fendezo.mooncalendar.data.api.deleteTaskList as deleteTaskListRequest
import com.fendezo.mooncalendar.data.api.getTaskList
import com.fendezo.mooncalendar.data.api.updateTaskList
import com.fendezo.mooncalendar.databinding.FragmentDialogTaskListEditBinding
import com.fendezo.mooncalendar.ui.tasks.base.BaseDialogFragmentWithTasks
import com.fendezo.mooncalendar.utils.RedrawTaskListsRequest
import com.fendezo.mooncalendar.utils.TaskListDeletedEvent
import com.fendezo.mooncalendar.utils.TaskListsRefreshRequestEvent
import com.fendezo.mooncalendar.utils.getColorForTaskList
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.saveColorForTaskList
import com.fendezo.mooncalendar.utils.handleError
import com.fendezo.mooncalendar.utils.inBackground
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert

class TaskListEditDialogFragment :
    BaseDialogFragmentWithTasks(R.layout.fragment_dialog_task_list_edit) {

    private var taskList: TaskList? = null
    /**
     * Read once, lazily, from the arguments; null means create mode, and the many `!!` uses below
     * rely on it being set in edit mode.
     */
    private val taskListId by lazy { arguments?.getString("task_list_id") }
    private val disposables = CompositeDisposable()
    private val binding: FragmentDialogTaskListEditBinding by viewBinding(FragmentDialogTaskListEditBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
    }

    /**
     * Loading starts from this hook rather than onViewCreated, so the first request goes out only
     * after the base class reports the task service loaded.
     */
    override fun onTaskServiceLoaded() {
        showInfo()
    }

    private fun showInfo() {
        // In create mode nothing is fetched: the title stays empty and no color is highlighted
        // until the user picks one.
        if (taskListId == null) return
        highlightSelectedColor()
        binding.progressBar.setVisible(true)
        service.getTaskList(taskListId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { binding.progressBar.setVisible(false) }
            .subscribe({
                this.taskList = it
                binding.etTitle.setText(it.title)
                // Puts the cursor at the end of the loaded title so typing appends to it.
                binding.etTitle.setSelection(it.title.length)
            }) { handleError(it) }
            .also { disposables.add(it) }
    }

    /**
     * A button's background doubles as the selection state that saving reads later. Only buttons
     * whose default tint equals the stored color get the highlight, and if none match, none are
     * selected.
     */
    private fun highlightSelectedColor() {
        val currentColor = prefs.getColorForTaskList(taskListId!!)
        getAllColorButtons().forEach { button ->
            val buttonColor = ImageViewCompat.getImageTintList(button)!!.defaultColor
            if (buttonColor == currentColor) {
                button.background = resources.getDrawable(R.drawable.background_task_list_color_highlight)
            }
        }
    }

    /**
     * Order is the top row, then the bottom row; saving takes the first highlighted button, so
     * this order breaks ties.
     */
    private fun getAllColorButtons(): List<ImageButton> {
        return ArrayList<ImageButton>().apply {
            addAll(binding.topContainerColors.children.filterIsInstance<ImageButton>())
            addAll(binding.bottomContainerColors.children.filterIsInstance<ImageButton>())
        }
    }

    private fun setOnClickListeners() {
        binding.btnCancel.setOnClickListener { findNavController().popBackStack() }
        // Hidden in create mode because deleteTaskList needs a non-null id.
        binding.btnDelete.setVisible(taskListId != null)
        binding.btnDelete.setOnClickListener {
            val title = String.format(
                Locale.getDefault(),
                getString(R.string.task_list_delete_title),
                taskList?.title
            )
            ctx.alert(
                getString(R.string.task_list_delete_body),
                title
            ) {
                positiveButton(R.string.delete) {
                    // The dialog pops only from the success callback, so a failed delete leaves it
                    // open with the error handled.
                    deleteTaskList { findNavController().popBackStack() }
                }
                negativeButton(R.string.cancel) { it.cancel() }
            }.show()
        }
        binding.btnSave.setOnClickListener {
            saveTaskListIfNeeded {
                findNavController().popBackStack()
            }
        }
        // The Done key reuses the Save button's path; other actions return false so the default
        // editor handling still runs.
        binding.etTitle.setOnEditorActionListener { _: TextView, i: Int, _: KeyEvent? ->
            return@setOnEditorActionListener if (i == EditorInfo.IME_ACTION_DONE) {
                binding.btnSave.performClick()
            } else false
        }
        // The selected color is the only button with a background
        getAllColorButtons().forEach { button ->
            button.setOnClickListener {
                // Clearing every background before highlighting the clicked one keeps at most one
                // color selected.
                getAllColorButtons().forEach { it.background = null }
                it.background = resources.getDrawable(R.drawable.background_task_list_color_highlight)
            }
        }
    }

    internal fun deleteTaskList(callback: () -> Unit) {
        binding.progressBar.setVisible(true)
        service.deleteTaskListRequest(taskListId!!)
            .inBackground()
            .doFinally { binding.progressBar.setVisible(false) }
            .subscribe({
                callback.invoke()
                // The callback runs before the event is posted, so navigation starts before
                // listeners learn of the deletion.
                EventBus.getDefault().post(TaskListDeletedEvent(taskListId!!))
            }) { handleError(it) }
            .also { disposables.add(it) }
    }

    private fun saveTaskListIfNeeded(
        callback: () -> Unit
    ) {
        binding.progressBar.setVisible(true)
        val newTitle = binding.etTitle.text.toString().trim()
        // The highlighted button's tint becomes the color; if no button is highlighted, as in a
        // fresh create dialog, newColor falls back to Color.BLUE.
        val newColor = getAllColorButtons()
            .filter { it.background != null }
            .map { ImageViewCompat.getImageTintList(it)!!.defaultColor }
            .let {
                if (it.isNotEmpty()) it.first() else Color.BLUE
            }

        // Skips the network when nothing changed: same title and same stored color just close the
        // dialog. In create mode taskList is null, so this never short-circuits.
        if (
            taskList != null
            && taskList!!.title == newTitle
            && prefs.getColorForTaskList(taskListId!!) == newColor
        ) {
            callback.invoke()
            return
        }
        // In edit mode the list is fetched again, and updated only if the title differs. In create
        // mode an unsaved, id-less TaskList is passed on and created.
        createNewTaskListOrGetExisting()
            .flatMap { updateTaskListIfNeeded(it, newTitle, newColor) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { binding.progressBar.setVisible(false) }
            .subscribe({
                // The color is stored under the id returned by the chain, so a newly created list
                // gets its color keyed by its fresh server id.
                prefs.saveColorForTaskList(it.id, newColor)
                callback.invoke()
                selectedTaskListId = it.id
                EventBus.getDefault().post(TaskListsRefreshRequestEvent())
            }) { handleError(it) }
            .also { disposables.add(it) }
    }

    private fun createNewTaskListOrGetExisting(): Single<TaskList> {
        return if (taskListId != null) {
            service.getTaskList(taskListId!!)
        } else {
            val taskList = TaskList().apply {
                title = binding.etTitle.text.toString().trim()
            }
            Single.just(taskList)
        }
    }

    private fun updateTaskListIfNeeded(
        taskList: TaskList,
        newTitle: String,
        newColor: Int
    ): Single<TaskList> {
        // A TaskList built locally by createNewTaskListOrGetExisting has no id, which is what
        // marks it for creation.
        val isNewTaskList = taskList.id == null
        return if (isNewTaskList) {
            taskList.title = newTitle
            service.createTaskList(taskList)
        } else {
            // Compared against the freshly fetched title, not the one shown at load. If they are
            // equal, the fetched list is returned without an update request.
            if (newTitle != taskList.title) {
                taskList.title = newTitle
                service.updateTaskList(taskListId!!, taskList)
            } else {
                Single.just(taskList)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing pending requests here keeps their callbacks from touching the destroyed view
        // binding. The redraw event is posted on every close, saved or not.
        disposables.clear()
        EventBus.getDefault().post(RedrawTaskListsRequest())
    }
}
