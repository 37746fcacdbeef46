/*
 * Binds one moon-info row: an upper-cased title, a forecast whose ritual names post a navigation
 * request when clicked, and a symbol shown either as a rotated moon view or as text. The type
 * attribute chooses the symbol form, and Holder caches the four views that bind writes into.
 */
package com.fendezo.mooncalendar.data.epoxy.mooninfo

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.ui.common.views.MoonView
import com.fendezo.mooncalendar.ui.rituals.highlightRituals
import com.fendezo.mooncalendar.utils.NavigateToRitualRequest
import com.fendezo.mooncalendar.utils.setVisible
import com.fendezo.mooncalendar.utils.symbolFromSign
import org.greenrobot.eventbus.EventBus

@EpoxyModelClass(layout = R.layout.info_item)
abstract class MoonInfoModel : EpoxyModelWithHolder<MoonInfoModel.Holder>() {

    @EpoxyAttribute
    lateinit var title: String

    @EpoxyAttribute
    lateinit var forecast: String

    @EpoxyAttribute
    lateinit var symbol: String

    @EpoxyAttribute
    lateinit var type: String

    override fun bind(holder: Holder) {
        // An empty title shows the placeholder Untitled; any other title is upper-cased, so full
        // moon becomes FULL MOON.
        if (title.isNotEmpty())
            holder.tvTitle.text = title.uppercase()
        else
            holder.tvTitle.text = "Untitled"
        // Ritual names in the forecast open the matching ritual when clicked
        holder.tvDescription.text = forecast
        holder.tvDescription.highlightRituals({
            EventBus.getDefault().post(NavigateToRitualRequest(it))
        })
        if (symbol == null || type == "phase") {
            // The view is allowed to draw and then invalidated so it redraws at the new angle; the
            // text symbol is cleared so a reused row keeps no old text.
            holder.ivSymbol.setWillNotDraw(false)
            holder.ivSymbol.degrees = symbol.toDouble()
            holder.ivSymbol.invalidate()
            holder.tvInfoSymbol.text = ""
        } else {
            // Sign and daily symbols are mapped through symbolFromSign; any other type shows the
            // symbol string as given.
            if (type == "sign" || type == "daily")
                holder.tvInfoSymbol.text = symbolFromSign(symbol)
            else
                holder.tvInfoSymbol.text = symbol
        }
        // Only one symbol view is shown: the moon view for phase, the text symbol for every other
        // type.
        holder.tvInfoSymbol.setVisible(type != "phase")
        holder.ivSymbol.setVisible(type == "phase")
    }

    /**
     * Keeps references to the item's views, looked up once in [bindView].
     */
    class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var tvTitle: TextView
        lateinit var tvDescription: TextView
        lateinit var ivSymbol: MoonView
        lateinit var tvInfoSymbol: TextView

        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvDescription = itemView.findViewById(R.id.tvDescription)
            ivSymbol = itemView.findViewById(R.id.ivSymbol)
            tvInfoSymbol = itemView.findViewById(R.id.tvInfoSymbol)
        }
    }
}
