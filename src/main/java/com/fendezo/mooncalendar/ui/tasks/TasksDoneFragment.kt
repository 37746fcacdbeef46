/*
 * Shows completed tasks as a list. Each TasksLoadedEvent, handled on the main thread, is filtered
 * down to items whose status is "completed" and passed to the lazily created TasksController. An
 * empty-state label appears when no completed items are left.
 */
package com.fendezo.mooncalendar.ui.tasks

import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.data.epoxy.tasks.TasksController
import com.fendezo.mooncalendar.databinding.FragmentTasksDoneBinding
import com.fendezo.mooncalendar.ui.tasks.base.BaseFragmentWithTasksImpl
import com.fendezo.mooncalendar.utils.TasksLoadedEvent
import com.fendezo.mooncalendar.utils.ctx
import com.fendezo.mooncalendar.utils.setVisible
import com.zhuinden.fragmentviewbindingdelegatekt.viewBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TasksDoneFragment : BaseFragmentWithTasksImpl(R.layout.fragment_tasks_done) {

    private val binding by viewBinding(FragmentTasksDoneBinding::bind)

    override val controller by lazy { TasksController(ctx) }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTasksLoaded(event: TasksLoadedEvent){
        binding.apply {
            val items = event.items.filter {
                it.status == "completed"
            }
            // The empty label tracks the filtered list rather than the whole event, so a load with
            // only unfinished tasks still shows it.
            tvEmpty.setVisible(items.isEmpty())
            controller.setData(items)
        }

    }

    /**
     * Left empty: this page changes only in response to TasksLoadedEvent.
     */
    override fun onTaskServiceLoaded() {

    }


}
