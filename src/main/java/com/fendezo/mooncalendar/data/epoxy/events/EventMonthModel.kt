/*
 * Epoxy row for one event in a month list. bind shows the short weekday and day of month of the
 * start. It then formats start and end with the clock_format preference pattern, or shows "All
 * day" with no end time when isAllDay holds. Tapping the row posts a CalendarEventEditEvent
 * carrying eventId on the default EventBus. The separator takes the event colour, or grey when
 * there is none.
 */
package com.fendezo.mooncalendar.data.epoxy.events

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.utils.CalendarEventEditEvent
import com.fendezo.mooncalendar.utils.isAllDay
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.setVisible
import org.greenrobot.eventbus.EventBus
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

@EpoxyModelClass(layout = R.layout.list_item_event_month)
abstract class EventMonthModel: EpoxyModelWithHolder<EventMonthModel.Holder>() {

  @EpoxyAttribute var title: String? = null
  @EpoxyAttribute var eventLocation: String? = null
  @EpoxyAttribute var description: String? = null
  /**
   * Decimal integer colour string, parsed with toInt when bound; null falls back to grey.
   */
  @EpoxyAttribute var eventColor: String? = null
  @EpoxyAttribute lateinit var dateTimeStart: LocalDateTime
  @EpoxyAttribute lateinit var dateTimeEnd: LocalDateTime
  @EpoxyAttribute var eventId: Int = 0
  @EpoxyAttribute var calendarId: Int = 0

  lateinit var holder: Holder

  override fun bind(holder: Holder) {
    this.holder = holder

    holder.tvTitle.text = title
    // "EEE" gives the locale's short weekday, such as Mon, and "d" gives the day without padding,
    // so the 5th prints 5.
    holder.tvDayOfWeek.text =
      DateTimeFormatter.ofPattern("EEE").format(dateTimeStart)
    holder.tvDayOfMonth.text =
      DateTimeFormatter.ofPattern("d").format(dateTimeStart)

    val clockFormat =
      holder.itemView.context!!.prefs.getString("clock_format", "")
    // Start and end share one formatter built from the stored pattern. With "HH:mm", a start at
    // 14:05 prints 14:05, and with "h:mm a" it prints 2:05 PM.
    val timeFormatter = DateTimeFormatter.ofPattern(clockFormat!!)

    val timeStart = timeFormatter.format(dateTimeStart)
    val timeEnd = timeFormatter.format(dateTimeEnd)
    if (isAllDay(dateTimeStart, dateTimeEnd)) {
      holder.tvTimeEnd.setVisible(false)
      // The newline puts the label on two lines in the slot where the start time normally sits.
      holder.tvTimeStart.text = "All\nday"
    } else {
      // Recycled views may still have the end time hidden from an all-day event
      holder.tvTimeEnd.setVisible(true)
      holder.tvTimeStart.text = timeStart
      holder.tvTimeEnd.text = timeEnd
    }

    holder.itemView.setOnClickListener {
      EventBus.getDefault().post(CalendarEventEditEvent(eventId))
    }

    // A null eventColor gives Color.GRAY, and a non-numeric string throws NumberFormatException at
    // toInt.
    holder.separatorView.setBackgroundColor(eventColor?.toInt() ?: Color.GRAY)
  }

  class Holder: EpoxyHolder() {

    lateinit var itemView: View
    lateinit var tvDayOfWeek: TextView
    lateinit var tvDayOfMonth: TextView
    lateinit var tvTimeStart: TextView
    lateinit var tvTimeEnd: TextView
    lateinit var tvTitle: TextView
    lateinit var separatorView: View

    override fun bindView(itemView: View) {
      this.itemView = itemView
      tvDayOfWeek = itemView.findViewById(R.id.tvDayOfWeek)
      tvDayOfMonth = itemView.findViewById(R.id.tvDayOfMonth)
      tvTimeStart = itemView.findViewById(R.id.tvTimeStart)
      tvTimeEnd = itemView.findViewById(R.id.tvTimeEnd)
      tvTitle = itemView.findViewById(R.id.tvTitle)
      separatorView = itemView.findViewById(R.id.separator)
    }
  }

}
