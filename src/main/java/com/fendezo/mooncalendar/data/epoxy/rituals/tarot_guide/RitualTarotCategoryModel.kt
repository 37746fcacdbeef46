/*
 * Displays one tarot category row with a title and a thumbnail that Glide loads from a URL, and
 * posts a click event carrying the row's id on the default EventBus. Epoxy calls Holder.bindView
 * once to look up the views. bind then sets their contents each time the model is shown.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals.tarot_guide

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.utils.RitualTarotCategoryClickedEvent
import org.greenrobot.eventbus.EventBus

/**
 * Loads only into the vertical thumbnail view.
 */
@EpoxyModelClass(layout = R.layout.list_item_ritual_tarot_category)
abstract class RitualTarotCategoryModel : EpoxyModelWithHolder<RitualTarotCategoryModel.Holder>() {
    /**
     * Id posted with the click event; the controller fills it with the topic id.
     */
    @EpoxyAttribute
    lateinit var itemId: String

    @EpoxyAttribute
    lateinit var category: String

    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    lateinit var thumbnail: String

    override fun bind(holder: Holder) {
        val context: Context = holder.itemView.context

        holder.tvTitle.text = title
        Glide.with(context)
            .load(thumbnail)
            .into(holder.ivThumbnail)

        // The new listener replaces any earlier one on the recycled view, so a click always
        // reports this model's itemId.
        holder.itemView.setOnClickListener {
            EventBus.getDefault().post(RitualTarotCategoryClickedEvent(itemId))
        }
    }

    class Holder : EpoxyHolder() {

        lateinit var itemView: View
        lateinit var tvTitle: TextView
        lateinit var ivThumbnail: ImageView

        override fun bindView(itemView: View) {
            // Kept so bind can reach the context and put the click listener on the whole row.
            this.itemView = itemView

            tvTitle = itemView.findViewById(R.id.tvTitle)
            ivThumbnail = itemView.findViewById(R.id.ivThumbnailVertical)
        }
    }
}
