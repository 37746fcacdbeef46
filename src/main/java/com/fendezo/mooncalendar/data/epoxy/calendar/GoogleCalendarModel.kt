/*
 * Epoxy row for one calendar: a button titled and tinted with the calendar colour, and a toggle
 * whose state is read from shouldShow. Flipping the toggle rewrites the excluded_calendar_ids
 * string set in preferences. It removes this itemId when checked and adds it when unchecked.
 * GoogleCalendarController reads the same set on its next build.
 */
package com.fendezo.mooncalendar.data.epoxy.calendar

import android.view.View
import android.widget.Button
import android.widget.ToggleButton
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.tintDrawable

@EpoxyModelClass(layout = R.layout.list_item_google_calendar)
abstract class GoogleCalendarModel: EpoxyModelWithHolder<GoogleCalendarModel.Holder>() {

  @EpoxyAttribute lateinit var itemId: String
  @EpoxyAttribute var title = ""
  /**
   * Parsed with toInt at bind, so it must hold a decimal integer string such as "-1"; any other
   * text throws NumberFormatException.
   */
  @EpoxyAttribute var color = ""
  @EpoxyAttribute @JvmField var shouldShow = false

  lateinit var holder: Holder

  override fun bind(holder: Holder) {
    this.holder = holder
    holder.button.run {
      text = title
      tintDrawable(holder.button, color.toInt())
    }
    // Cleared before isChecked is set, so the listener a recycled holder keeps from an earlier row
    // doesn't write this row's state into preferences.
    holder.toggleShow.setOnCheckedChangeListener(null)
    holder.toggleShow.isChecked = shouldShow

    holder.toggleShow.setOnCheckedChangeListener { _, isChecked ->
      val excluded = holder.itemView.context.prefs
        .getStringSet("excluded_calendar_ids", emptySet())!!
        .toMutableSet()
      if (isChecked) {
        excluded.remove(itemId)
      } else {
        excluded.add(itemId)
      }
      holder.itemView.context.prefs
        .edit()
        .putStringSet("excluded_calendar_ids", excluded)
        .apply()
    }
  }

  class Holder: EpoxyHolder() {

    lateinit var itemView: View
    lateinit var button: Button
    lateinit var toggleShow: ToggleButton

    override fun bindView(itemView: View) {
      this.itemView = itemView
      button = itemView.findViewById(R.id.button)
      toggleShow = itemView.findViewById(R.id.toggleShow)
    }
  }

}
