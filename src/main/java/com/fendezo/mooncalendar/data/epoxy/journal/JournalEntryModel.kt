/*
 * Renders one journal entry row: the HTML body, stripped of image tags, becomes the title, the
 * date fills the weekday and day-of-month labels, and Glide loads the thumbnail. Holder looks up
 * the views when a layout is inflated, and bind fills them each time the row is shown. Clicks and
 * long clicks post events carrying the entry's date on the default EventBus.
 */
package com.fendezo.mooncalendar.data.epoxy.journal

import android.annotation.SuppressLint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.utils.JournalEntryClickedEvent
import com.fendezo.mooncalendar.utils.JournalEntryLongClickedEvent
import com.fendezo.mooncalendar.utils.decode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus

@EpoxyModelClass(layout = R.layout.journal_entry_model_view_holder)
abstract class JournalEntryModel : EpoxyModelWithHolder<JournalEntryModel.Holder>() {
    @EpoxyAttribute
    lateinit var itemId: String
    @EpoxyAttribute
    lateinit var body: String
    @EpoxyAttribute
    lateinit var date: Date
    @EpoxyAttribute
    var thumbnail: String? = null
    lateinit var holder: Holder
    override fun bind(holder: Holder) {
        this.holder = holder
        // Image tags are removed before parsing so the title shows text only; any picture comes
        // from the thumbnail field instead.
        holder.tvTitle.text =
            Html.fromHtml(body.decode().hideImages())
        // The English locale keeps weekday abbreviations in English on every device.
        @SuppressLint("SimpleDateFormat") val dayOfWeekFormat = SimpleDateFormat("EEE", Locale.ENGLISH)
        holder.tvDayOfWeek.text = dayOfWeekFormat.format(date)
        // Pattern d gives no leading zero, so the fifth day shows as 5.
        @SuppressLint("SimpleDateFormat") val dayOfMonthFormat = SimpleDateFormat("d", Locale.ENGLISH)
        holder.tvDayOfMonth.text = dayOfMonthFormat.format(date)

        Glide
            .with(holder.tvTitle.context)
            .load(thumbnail)
            .into(holder.ivThumbnail)

        // Both listeners send the date, not itemId, so receivers identify the entry by its date.
        holder.itemView.setOnClickListener {
            EventBus.getDefault()
                .post(JournalEntryClickedEvent(date))
        }
        holder.itemView.setOnLongClickListener {
            EventBus.getDefault()
                .post(JournalEntryLongClickedEvent(date))
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }

    }

    /**
     * bindView runs when the layout is inflated, and bind relies on all five lateinit views being
     * set here first.
     */
    class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var tvTitle: TextView
        lateinit var tvDayOfWeek: TextView
        lateinit var tvDayOfMonth: TextView
        lateinit var ivThumbnail: ImageView
        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvDayOfWeek = itemView.findViewById(R.id.tvDayOfWeek)
            tvDayOfMonth = itemView.findViewById(R.id.tvDayOfMonth)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            ivThumbnail = itemView.findViewById(R.id.ivThumbnailVertical)
        }
    }
}

// Strips every <img ...> tag from the HTML text
internal fun String.hideImages(): String {
    // Each pass removes one span from "<img" through the next ">", or to the end if none follows.
    // For example, "a<img src=x>b" becomes "ab". The loop repeats until no "<img" is left.
    var text = this
    while (text.contains("<img")) {
        val imgStart = text.indexOf("<img")
        val imgEnd = text.indexOf(">", imgStart).let { if (it < 0) text.length else it + 1 }
        text = StringBuilder(text)
            .delete(imgStart, imgEnd).toString()
    }
    return text
}
