/*
 * Binds one ritual list row and reports user actions through EventBus instead of callbacks:
 * tapping the row posts RitualClickedEvent, and the favourite toggle posts
 * RitualFavouriteStateChanged with the new checked state. RitualsController fills the attributes
 * from a Ritual, and Holder caches the views that bind writes into. The picture is loaded with
 * Glide.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.utils.RitualClickedEvent
import com.fendezo.mooncalendar.utils.RitualFavouriteStateChanged
import com.fendezo.mooncalendar.utils.isLoggedIn
import com.fendezo.mooncalendar.utils.setVisible
import org.greenrobot.eventbus.EventBus

@EpoxyModelClass(layout = R.layout.list_item_ritual)
abstract class RitualModel : EpoxyModelWithHolder<RitualModel.Holder>() {


    @EpoxyAttribute
    lateinit var itemId: String

    @EpoxyAttribute
    lateinit var category: String

    @EpoxyAttribute
    lateinit var title: String

    /**
     * The only nullable attribute; bind shows a null author as the app's full name.
     */
    @EpoxyAttribute
    var author: String? = null

    @EpoxyAttribute
    lateinit var body: String

    @EpoxyAttribute
    lateinit var thumbnail: String

    @EpoxyAttribute
    lateinit var image: String

    @JvmField
    @EpoxyAttribute
    var isFavorite: Boolean = false

    @JvmField
    @EpoxyAttribute
    var isOfficial: Boolean = false


    override fun bind(holder: Holder) {
        val ctx = holder.itemView.context
        if (title.isNotEmpty())
            holder.tvTitle.text = title
        else
            holder.tvTitle.text = "Untitled"

        // favourite toggle only for official rituals and logged in users
        holder.toggleButton.visibility = if (isOfficial && isLoggedIn()) View.VISIBLE else View.GONE

        // epoxy reuses view so remove any listener
        holder.toggleButton.setOnCheckedChangeListener(null)

        // The checked state is restored while no listener is attached, so binding a favourite row
        // posts no RitualFavouriteStateChanged of its own.
        holder.toggleButton.isChecked = isFavorite

        holder.toggleButton.setOnCheckedChangeListener { _, isChecked ->
            EventBus.getDefault().post(RitualFavouriteStateChanged(itemId, isChecked))
        }

        // Picture source order: a non-empty thumbnail wins, else a non-empty image, else the
        // bundled placeholder; with thumbnail empty and image set, the image is loaded.
        if (thumbnail.isNotEmpty())
            Glide.with(ctx).load(thumbnail).into(holder.ivThumbnail)
        else if (image.isNotEmpty()) {
            Glide.with(ctx).load(image).into(holder.ivThumbnail)
        } else {
            Glide.with(ctx).load(R.drawable.ritual_image_placeholder).into(holder.ivThumbnail)
        }

        holder.tvAuthor.text = author ?: ctx.getText(R.string.app_name_full)

        // The author line is shown only for official rituals, whatever its text.
        holder.tvAuthor.setVisible(isOfficial)

        // Each bind replaces the click listener, so a reused view posts the id of the ritual now
        // bound.
        holder.itemView.setOnClickListener {
            EventBus.getDefault().post(RitualClickedEvent(itemId, isOfficial))
        }
    }

    /**
     * Keeps references to the item's views, looked up once in [bindView].
     */
    class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var tvTitle: TextView
        lateinit var tvAuthor: TextView
        lateinit var ivThumbnail: ImageView
        lateinit var toggleButton: ToggleButton


        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvAuthor = itemView.findViewById(R.id.tvAuthor)
            ivThumbnail = itemView.findViewById(R.id.ivThumbnailVertical)
            toggleButton = itemView.findViewById(R.id.toggleButton)
        }
    }
}
