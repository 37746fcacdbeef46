/*
 * Shows a date label as an underlined header row in a task list. Epoxy's generated subclass sets
 * dateLabel, and bind writes it into the TextView that Holder.bindView finds in the inflated
 * layout.
 */
package com.fendezo.mooncalendar.data.epoxy.tasks

import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.fendezo.mooncalendar.R

/**
 * @model A header item for a task list with a date
 */
@EpoxyModelClass(layout = R.layout.list_item_task_list_header)
abstract class TaskListHeaderModel : EpoxyModelWithHolder<TaskListHeaderModel.Holder>() {

    @EpoxyAttribute
    lateinit var dateLabel: String

    lateinit var holder: Holder

    override fun bind(holder: Holder) {
        this.holder = holder

        holder.tvDate.apply {
            text = dateLabel
            // ORing the underline flag into the existing flags keeps any flags already set on the
            // view. Rebinding a recycled view leaves the underline set once.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }


    class Holder : EpoxyHolder() {
        lateinit var tvDate: TextView

        override fun bindView(itemView: View) {
            tvDate = itemView.findViewById(R.id.tvDate)
        }
    }

}
