/*
 * Builds the journal list: entries are grouped by month, and each group emits one header, then a
 * row per entry in its list order.
 */
package com.fendezo.mooncalendar.data.epoxy.journal

import android.annotation.SuppressLint
import com.airbnb.epoxy.TypedEpoxyController
import com.fendezo.mooncalendar.data.epoxy.events.DateHeaderModel_
import com.fendezo.mooncalendar.data.model.JournalEntry
import java.text.SimpleDateFormat
import java.util.Locale

class JournalEntryController : TypedEpoxyController<List<JournalEntry>>() {
    @SuppressLint("SimpleDateFormat")
    override fun buildModels(data: List<JournalEntry>) {

        // The fixed English locale gives the same month names on every device.
        val dateFormat = SimpleDateFormat("MMMM yyyy", Locale.ENGLISH)

        // groupBy keeps first-seen month order, so an unsorted list still gets one header per
        // month, with later same-month entries pulled under it.
        val entriesGroupedByMonth = data.groupBy { dateFormat.format(it.date) }

        for ((monthLabel, entries) in entriesGroupedByMonth) {
            DateHeaderModel_()
                .id(monthLabel)
                .dateLabel(monthLabel)
                .addTo(this)

            entries.forEach { entry ->
                JournalEntryModel_()
                    .id(entry.id)
                    .itemId(entry.id)
                    .body(entry.body)
                    .date(entry.date)
                    .thumbnail(entry.thumbnail)
                    .addTo(this)
            }
        }
    }
}
