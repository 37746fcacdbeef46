/*
 * Binds one intention card: the title, a thumbnail loaded into the background image, and a tap
 * that posts IntentionClickedEvent with the item's ID on the default EventBus. When the thumbnail
 * is a non-empty String, a palette taken from the loaded image recolours the title and tints the
 * foreground overlay. Otherwise a placeholder and fixed colours are used. Every bind sets the text
 * colour, the tint and the listener again, so a recycled view keeps nothing from an earlier card.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.florent37.glidepalette.GlidePalette
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.utils.IntentionClickedEvent
import org.greenrobot.eventbus.EventBus

@EpoxyModelClass(layout = R.layout.item_intention)
abstract class IntentionModel : EpoxyModelWithHolder<IntentionModel.Holder>() {

    @EpoxyAttribute
    lateinit var itemId: String
    @EpoxyAttribute
    lateinit var title: String
    @EpoxyAttribute
    var thumbnail: Any? = null

    override fun bind(holder: Holder) {
        val ctx = holder.tvTitle.context
        holder.tvTitle.text = title
        val thumb = thumbnail
        if (thumb is String && thumb.isNotEmpty()) {
            // This is the title colour used when the palette has no vibrant swatch.
            val colorFallback = ResourcesCompat.getColor(ctx.resources, R.color.colorAccent, null)
            val options = RequestOptions().centerCrop()
                .placeholder(R.drawable.placeholder_intention)
                .error(R.drawable.placeholder_intention)

            Glide.with(ctx)
                .load(thumb)
                .listener(GlidePalette.with(thumb).intoCallBack { palette ->
                    val vibrantColor = palette!!.getVibrantColor(colorFallback)
                    holder.tvTitle.setTextColor(vibrantColor)

                    // If the light muted swatch is missing, this falls back to white, so the
                    // overlay then gets a white tint.
                    val mutedColor = palette.getLightMutedColor(Color.WHITE)
                    holder.ivForeground.backgroundTintList = ColorStateList.valueOf(mutedColor)
                }).apply(options).into(holder.ivBackground)
        } else {
            // This load replaces any earlier request on a recycled view, so an old thumbnail does
            // not stay, and the layout's colours replace an old thumbnail's palette.
            Glide.with(ctx)
                .load(R.drawable.placeholder_intention)
                .into(holder.ivBackground)
            holder.tvTitle.setTextColor(ResourcesCompat.getColor(ctx.resources, R.color.colorPrimary, null))
            // Clearing the tint shows the overlay as the layout defines it.
            holder.ivForeground.backgroundTintList = null
        }

        holder.itemView.setOnClickListener {
            EventBus.getDefault().post(IntentionClickedEvent(itemId))
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var tvTitle: TextView
        lateinit var ivBackground: ImageView
        lateinit var ivForeground: ImageView
        lateinit var itemView: View
        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvTitle = itemView.findViewById(R.id.tvTitle)
            ivBackground = itemView.findViewById(R.id.ivBackground)
            ivForeground = itemView.findViewById(R.id.ivForeground)
        }
    }
}
