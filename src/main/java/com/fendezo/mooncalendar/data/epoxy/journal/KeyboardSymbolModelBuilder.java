/*
 * Sets the chaining contract for KeyboardSymbolModel_. Each method sets one property of a symbol
 * row and returns the builder, so calls can be strung together.
 */
package com.fendezo.mooncalendar.data.epoxy.journal;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface KeyboardSymbolModelBuilder {

    /**
     * The six id overloads give the row the key Epoxy matches across rebuilds. They take a number,
     * two numbers, a text key, a text key plus a number, extra keys or any count of numbers.
     */
    KeyboardSymbolModelBuilder id(long id);

    KeyboardSymbolModelBuilder id(long id1, long id2);

    KeyboardSymbolModelBuilder id(CharSequence key);

    KeyboardSymbolModelBuilder id(CharSequence key, long id);

    KeyboardSymbolModelBuilder id(CharSequence key, CharSequence... keys);

    KeyboardSymbolModelBuilder id(Number... ids);

    KeyboardSymbolModelBuilder layout(int layoutRes);

    KeyboardSymbolModelBuilder onBind(OnModelBoundListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> listener);

    KeyboardSymbolModelBuilder onUnbind(OnModelUnboundListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> listener);

    KeyboardSymbolModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> listener);

    KeyboardSymbolModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<KeyboardSymbolModel_, KeyboardSymbolModel.Holder> listener);

    KeyboardSymbolModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * symbol is the only content property here. The listener setters are typed on
     * KeyboardSymbolModel_ and its Holder.
     */
    KeyboardSymbolModelBuilder symbol(String symbol);

}
