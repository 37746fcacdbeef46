/*
 * Defines the chaining setter contract for the date header list model. Every method returns the
 * builder, so calls can be strung together on one model. DateHeaderModel_ implements it and
 * returns itself from each call.
 */
package com.fendezo.mooncalendar.data.epoxy.events;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface DateHeaderModelBuilder {

    /**
     * The id overloads all set the item's stable identity, which the list uses to match models
     * across rebuilds, so two headers should not share an id.
     */
    DateHeaderModelBuilder id(long id);

    DateHeaderModelBuilder id(long id1, long id2);

    DateHeaderModelBuilder id(CharSequence key);

    DateHeaderModelBuilder id(CharSequence key, long id);

    DateHeaderModelBuilder id(CharSequence key, CharSequence... keys);

    DateHeaderModelBuilder id(Number... ids);

    DateHeaderModelBuilder layout(int layoutRes);

    DateHeaderModelBuilder onBind(OnModelBoundListener<DateHeaderModel_, DateHeaderModel.Holder> listener);

    DateHeaderModelBuilder onUnbind(OnModelUnboundListener<DateHeaderModel_, DateHeaderModel.Holder> listener);

    DateHeaderModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DateHeaderModel_, DateHeaderModel.Holder> listener);

    DateHeaderModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<DateHeaderModel_, DateHeaderModel.Holder> listener);

    DateHeaderModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * dateLabel is the header's only content setting, and it is part of the model's equality.
     */
    DateHeaderModelBuilder dateLabel(String dateLabel);

}
