/*
 * Shows the tasks still to do, filtering each TasksLoadedEvent down to status "needsAction" and
 * showing an empty label when none are left. On start it posts RefreshTasksRequestEvent, but only
 * once task lists exist. A FocusOnNewTaskRequestEvent waits 500 ms, then moves focus to the title
 * field of the last row and opens the keyboard if it is hidden. While attached, the window resizes
 * for the soft keyboard, and a toggle listener hides the navigation bar whenever the keyboard is
 * visible. Detaching restores non-resizing input mode and removes the keyboard listeners.
 */
package com.fendezo.mooncalendar.ui.tasks

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.WindowManager
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.tasks.TasksController
import com.fendezo.mooncalendar.databinding.FragmentTasksTodoBinding
import com.fendezo.mooncalendar.ui.MainActivity
import com.fendezo.mooncalendar.ui.intentions.isKeyboardVisible
import com.fendezo.mooncalendar.ui.tasks.base.BaseFragmentWithTasksImpl
import com.fendezo.mooncalendar.utils.FocusOnNewTaskRequestEvent
import com.fendezo.mooncalendar.utils.KeyboardUtils
import com.fendezo.mooncalendar.utils.RefreshTasksRequestEvent
import com.fendezo.mooncalendar.utils.TasksLoadedEvent
import com.fendezo.mooncalendar.utils.act
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.setVisible
import com.fendezo.mooncalendar.utils.showKeyboard
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TasksTodoFragment : BaseFragmentWithTasksImpl(R.layout.fragment_tasks_todo) {

    private val binding by viewBinding(FragmentTasksTodoBinding::bind)
    override val controller by lazy { TasksController(ctx) }

    override fun onTaskServiceLoaded() {

    }

    override fun onStart() {
        super.onStart()
        // No refresh is requested while allTaskLists is empty.
        if(allTaskLists.isNotEmpty())
            EventBus.getDefault().post(RefreshTasksRequestEvent())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTasksLoaded(event: TasksLoadedEvent){
        binding.apply {
            val items = event.items.filter {
                it.status == "needsAction"
            }
            tvEmpty.setVisible(items.isEmpty())
            controller.setData(items)
        }

    }

    // Focuses the title of the last task once the list has had time to update
    @Subscribe
    fun onFocusOnNewTaskRequest(event: FocusOnNewTaskRequestEvent){
        binding.apply {
            // The 500 ms delay gives the list time to lay out the new row before its view holder
            // is looked up.
            Handler().postDelayed({
                // The last row is size - 1, so with 3 items this looks up position 2. A null
                // holder means the row is not laid out, and then nothing is focused.
                val holder = recyclerView.findViewHolderForAdapterPosition(controller.currentData!!.size - 1)
                if(holder != null){
                    holder.itemView.findViewById<View>(R.id.etTitle).requestFocus()
                    if(!isKeyboardVisible)
                        showKeyboard()
                }
            }, 500)

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // ADJUST_RESIZE shrinks the window for the keyboard, so the focused title field stays
        // above it.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        KeyboardUtils.addKeyboardToggleListener(act) {
            val navBar: View? = (activity as MainActivity).findViewById(R.id.navigationBar)
            // When the keyboard shows (it is true) the bar is hidden, and it reappears when the
            // keyboard closes. If the layout has no navigationBar, the toggle is ignored.
            if (navBar != null)
                navBar.setVisible(!it)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Switches back to ADJUST_NOTHING so that screens shown after this one do not resize for
        // the keyboard.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        KeyboardUtils.removeAllKeyboardToggleListeners()
    }


}
