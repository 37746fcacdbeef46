/*
 * Renders one event row in the day's list: the title, the start time formatted with the user's
 * clock-format preference or an "All day" label, and the text colour. `bind` stores the holder,
 * fills the views, and routes a row tap to the event bus as a request to edit that event id. Rows
 * whose calendarId is 1234 are greyed and made unclickable. `Holder.bindView` runs before `bind`,
 * so the views are already looked up there.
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
import com.fendezo.mooncalendar.utils.prefs
import com.fendezo.mooncalendar.utils.isAllDay
import org.greenrobot.eventbus.EventBus
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

@EpoxyModelClass(layout = R.layout.model_event_today)
abstract class EventTodayModel : EpoxyModelWithHolder<EventTodayModel.Holder>() {

    @EpoxyAttribute
    var eventId: Int = 0

    @EpoxyAttribute
    var calendarId: Int = 0

    @EpoxyAttribute
    var title: String? = null

    @EpoxyAttribute
    var description: String? = null

    @EpoxyAttribute
    lateinit var dateTimeStart: LocalDateTime

    @EpoxyAttribute
    lateinit var dateTimeEnd: LocalDateTime

    @EpoxyAttribute
    var eventLocation: String? = null

    /**
     * Assigned on each `bind`, so it points at the views last bound to this model.
     */
    lateinit var holder: Holder

    override fun bind(holder: Holder) {
        this.holder = holder
        val context = holder.itemView.context

        holder.tvTitle.text = title

        // The pattern is read from preferences on every bind; `!!` throws if the stored value is
        // null.
        val strClockFormat = context!!.prefs.getString("clock_format", "")!!
        val formatter = DateTimeFormatter.ofPattern(strClockFormat)

        val strStart = formatter.format(dateTimeStart)

        // `strStart` is computed in both branches but shown only when the span is not all day.
        if (isAllDay(dateTimeStart, dateTimeEnd)) {
            holder.tvDate.text = "All day"
        } else {
            holder.tvDate.text = strStart
        }

        holder.itemView.setOnClickListener {
            EventBus.getDefault().post(CalendarEventEditEvent(eventId = eventId))
        }

        // For example, calendarId 1234 gives grey text and a row that ignores taps, and any other
        // id gives white text and a clickable row.
        val isMoonEvent = calendarId == 1234

        val textColor = if (isMoonEvent) Color.GRAY else Color.WHITE
        holder.tvDate.setTextColor(textColor)
        holder.tvTitle.setTextColor(textColor)

        // This must come after `setOnClickListener`, because on Android setting a click listener
        // makes the view clickable again.
        holder.itemView.isClickable = !isMoonEvent
    }

    class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var tvDate: TextView
        lateinit var tvTitle: TextView

        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvDate = itemView.findViewById(R.id.tvDate)
            tvTitle = itemView.findViewById(R.id.tvTitle)
        }
    }
}
