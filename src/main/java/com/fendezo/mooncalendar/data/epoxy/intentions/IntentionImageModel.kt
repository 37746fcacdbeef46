/*
 * Shows one intention image, loaded from its link by Glide, and on tap posts an
 * IntentionImageClickedEvent carrying that link on the default EventBus. IntentionImagesController
 * creates the generated IntentionImageModel_ and sets image before Epoxy calls bind.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions

import android.view.View
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.utils.IntentionImageClickedEvent
import org.greenrobot.eventbus.EventBus

@EpoxyModelClass(layout = R.layout.item_intention_image)
abstract class IntentionImageModel : EpoxyModelWithHolder<IntentionImageModel.Holder>() {
    @EpoxyAttribute
    lateinit var image: String

    override fun bind(holder: Holder) {
        Glide.with(holder.imageView.context)
            .load(image)
            .into(holder.imageView)

        // The listener is set again on every bind, so a recycled view posts the current link.
        holder.imageView.setOnClickListener {
            EventBus.getDefault().post(IntentionImageClickedEvent(image))
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var imageView: ImageView
        override fun bindView(itemView: View) {
            imageView = itemView.findViewById(R.id.imageView)
        }
    }
}
