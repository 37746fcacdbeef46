/*
 * Epoxy row that shows one ready-made date label as a header. The holder finds the TextView once
 * in bindView, and bind only copies dateLabel into it.
 */
package com.fendezo.mooncalendar.data.epoxy.events

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.fendezo.mooncalendar.R

@EpoxyModelClass(layout = R.layout.list_item_event_month_header)
abstract class DateHeaderModel(): EpoxyModelWithHolder<DateHeaderModel.Holder>() {

  /**
   * Must be set through the builder before binding, or reading it throws
   * UninitializedPropertyAccessException.
   */
  @EpoxyAttribute lateinit var dateLabel: String

  lateinit var holder: Holder

  override fun bind(holder: Holder) {
    this.holder = holder

    holder.tvDate.text = dateLabel
  }

  class Holder: EpoxyHolder() {

    lateinit var tvDate: TextView

    override fun bindView(itemView: View) {
      tvDate = itemView.findViewById(R.id.tvDate)
    }
  }

}
