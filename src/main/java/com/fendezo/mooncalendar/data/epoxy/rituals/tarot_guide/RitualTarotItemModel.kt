/*
 * Displays one tarot row whose thumbnail orientation follows type and whose click posts either an
 * item event or a category event on the default EventBus. Holder.bindView looks up the title and
 * both image views once, and bind fills them each time the row is shown.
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
import com.fendezo.mooncalendar.data.model.TarotTopic
import com.fendezo.mooncalendar.utils.RitualTarotCategoryClickedEvent
import com.fendezo.mooncalendar.utils.RitualTarotItemClickedEvent
import org.greenrobot.eventbus.EventBus

@EpoxyModelClass(layout = R.layout.list_item_ritual_tarot_item)
abstract class RitualTarotItemModel : EpoxyModelWithHolder<RitualTarotItemModel.Holder>() {

    @EpoxyAttribute
    lateinit var itemId: String

    @EpoxyAttribute
    lateinit var category: String

    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    lateinit var thumbnail: String

    /**
     * Only checked for null, never read: a non-null list, even an empty one, makes a click post
     * the category event.
     */
    @EpoxyAttribute
    var nestedTopics: List<TarotTopic>? = null

    /**
     * Defaults to -1, which matches neither branch below, so both image views then keep whatever
     * visibility they already had.
     */
    @EpoxyAttribute
    var type: Int = -1

    override fun bind(holder: Holder) {
        val context: Context = holder.itemView.context

        holder.tvTitle.text = title

        // 1 shows the horizontal thumbnail, 2 the vertical one
        when (type) {
            1 -> {
                // Both views get their visibility set each time because holders are reused across
                // rows of differing type.
                holder.ivThumbnailVertical.visibility = View.GONE
                holder.ivThumbnailHorizontal.visibility = View.VISIBLE

                Glide.with(context)
                    .load(thumbnail)
                    .into(holder.ivThumbnailHorizontal)
            }
            2 -> {
                holder.ivThumbnailVertical.visibility = View.VISIBLE
                holder.ivThumbnailHorizontal.visibility = View.GONE

                Glide.with(context)
                    .load(thumbnail)
                    .into(holder.ivThumbnailVertical)
            }
        }


        holder.itemView.setOnClickListener {
            // Example: a topic with a null topics list posts RitualTarotItemClickedEvent, and one
            // with any list posts RitualTarotCategoryClickedEvent; both carry itemId.
            if (nestedTopics == null) {
                EventBus.getDefault().post(RitualTarotItemClickedEvent(itemId))
            } else {
                EventBus.getDefault().post(RitualTarotCategoryClickedEvent(itemId))
            }
        }
    }

    class Holder : EpoxyHolder() {

        lateinit var itemView: View
        lateinit var tvTitle: TextView
        lateinit var ivThumbnailVertical: ImageView
        lateinit var ivThumbnailHorizontal: ImageView

        override fun bindView(itemView: View) {
            this.itemView = itemView

            tvTitle = itemView.findViewById(R.id.tvTitle)
            ivThumbnailVertical = itemView.findViewById(R.id.ivThumbnailVertical)
            ivThumbnailHorizontal = itemView.findViewById(R.id.ivThumbnailHorizontal)
        }
    }
}
