/*
 * Shows one tappable symbol key: bind sets its text and, on click, posts an event carrying the
 * symbol on the default EventBus.
 */
package com.fendezo.mooncalendar.data.epoxy.journal

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.fendezo.mooncalendar.R
import com.fendezo.mooncalendar.utils.KeyboardSymbolClickedEvent
import com.fendezo.mooncalendar.utils.doNotDisplayAsEmoji
import org.greenrobot.eventbus.EventBus

@EpoxyModelClass(layout = R.layout.keyboard_symbol_model_view_holder)
abstract class KeyboardSymbolModel : EpoxyModelWithHolder<KeyboardSymbolModel.Holder>() {
    /**
     * This default is shown only if no symbol is set; KeyboardSymbolController always sets one.
     */
    @EpoxyAttribute
    var symbol: String = "☽"

    lateinit var holder: Holder

    override fun bind(holder: Holder) {
        this.holder = holder
        // Only the displayed text passes through doNotDisplayAsEmoji; the click event below
        // carries the unchanged symbol string.
        holder.tvSymbol.text = symbol.doNotDisplayAsEmoji()
        holder.itemView.setOnClickListener {
            EventBus.getDefault()
                .post(KeyboardSymbolClickedEvent(symbol))
        }

    }

    class Holder : EpoxyHolder() {
        lateinit var itemView: View
        lateinit var tvSymbol: TextView
        override fun bindView(itemView: View) {
            this.itemView = itemView
            tvSymbol = itemView.findViewById(R.id.tvSymbol)
        }
    }
}
