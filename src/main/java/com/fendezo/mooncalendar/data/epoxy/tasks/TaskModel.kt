package com.fendezo.mooncalendar.data.epoxy.tasks

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.utils.EditorOnDoneClicked
import com.fendezo.mooncalendar.utils.TaskDeleteRequestEvent
import com.fendezo.mooncalendar.utils.TaskEditRequestEvent
import com.fendezo.mooncalendar.utils.TaskRenameRequest
import com.fendezo.mooncalendar.utils.TaskToggleCompletionEvent
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.getTaskListIdForTask

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.alert

/**
 * @model A task item
 */
@EpoxyModelClass(layout = R.layout.list_item_task)
abstract class TaskModel : EpoxyModelWithHolder<TaskModel.Holder>() {

    @EpoxyAttribute
    lateinit var itemId: String

    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    @JvmField
    var isCompleted = false


    /**
     * Set by the focus listener only while this item's title field has focus; rename events are
     * posted only while it is true.
     */
    @EpoxyAttribute
    @Transient
    var isTextUpdatedByUserAction = false

    lateinit var holder: Holder

    override fun bind(holder: Holder) {
        this.holder = holder

        val ctx = holder.itemView.context

        // The old listener is cleared before restoring the checked state, so binding does not post
        // a toggle event for a recycled checkbox.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = isCompleted
        holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
            EventBus.getDefault().post(TaskToggleCompletionEvent(itemId, isChecked))
        }

        holder.btnDelete.setOnClickListener {
            ctx.alert(ctx.getString(R.string.delete_this_task)) {
                negativeButton(ctx.getString(R.string.cancel)) { it.dismiss() }
                positiveButton(ctx.getString(R.string.delete)) {
                    val taskListId = ctx.prefs.getTaskListIdForTask(itemId)
                    EventBus.getDefault().post(TaskDeleteRequestEvent(taskListId, itemId))
                }
            }.show()

            // The row closes without animation as soon as the dialog is shown, not after the user
            // answers it.
            holder.swipeRevealLayout.close(false)
        }

        holder.btnMore.setOnClickListener {
            val taskListId = ctx.prefs.getTaskListIdForTask(itemId)
            EventBus.getDefault().post(TaskEditRequestEvent(taskListId, itemId))
            holder.swipeRevealLayout.close(false)
        }

        // Tapping the row acts like the more button: it posts an edit request and closes the swipe
        // layout.
        holder.container.setOnClickListener { holder.btnMore.performClick() }

        // The watcher is detached while the text is set, so that binding itself
        // does not post a TaskRenameRequest
        val textListener = object: TextWatcher {
            override fun onTextChanged(input: CharSequence, start: Int, before: Int, count: Int) {
                val newTitle = input.toString()

                // When the view is recycled, updating the text causes another, unwanted/erroneous
                // update for all visible 'copies' of the view. We use a flag to make sure that the
                // text only gets updated if the cursor is in the text field. Also check the item
                // id, because when the text field is recycled, we get focus
                if (holder.etTitle.tag.toString() == itemId && isTextUpdatedByUserAction) {
                    EventBus.getDefault().post(TaskRenameRequest(itemId, newTitle))
                }
            }

            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        }

        // The tag records which item currently owns this recycled field; the text and focus
        // listeners compare against it to ignore events for another item.
        holder.etTitle.tag = itemId

        holder.etTitle.apply {
            // The watcher of the holder's previous bind is removed, so one watcher stays attached.
            removeTextChangedListener(holder.textListener)
            setText(title)
            addTextChangedListener(textListener)
            holder.textListener = textListener

            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    EventBus.getDefault().post(EditorOnDoneClicked())
                    // Returning true consumes the Done action; any other action falls through to
                    // default handling.
                    true
                } else false
            }

            // When the view is recycled, we get focus. We must avoid calls to the text changed
            // listener, which only updates the text array when the user updates the text. To do
            // detect when it is actually updating the text, we use focus

            onFocusChangeListener = null
            // The flag changes only for the item that owns the field.
            setOnFocusChangeListener { v, hasFocus ->
                if (v.tag.toString() == itemId) {
                    isTextUpdatedByUserAction = hasFocus
                }
            }
            // A field that keeps its focus through the bind is still being edited by the user.
            isTextUpdatedByUserAction = hasFocus()
        }
    }


    /**
     * Views are looked up once per holder and reused across binds.
     */
    class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var checkbox: CheckBox
        lateinit var etTitle: EditText
        lateinit var btnDelete: ImageButton
        lateinit var btnMore: ImageButton
        lateinit var container: View
        lateinit var swipeRevealLayout: SwipeRevealLayout
        var textListener: TextWatcher? = null

        override fun bindView(itemView: View) {
            this.itemView = itemView
            checkbox = itemView.findViewById(R.id.checkbox)
            etTitle = itemView.findViewById(R.id.etTitle)
            btnDelete = itemView.findViewById(R.id.btnDelete)
            btnMore = itemView.findViewById(R.id.btnMore)
            container = itemView.findViewById(R.id.container)
            swipeRevealLayout = itemView.findViewById(R.id.swipeRevealLayout)
        }
    }

}
