/*
 * Declares the chained setters for one journal entry row: the id overloads, layout, span sizing,
 * four lifecycle listeners typed to JournalEntryModel_ and its Holder, and the item id, body, date
 * and thumbnail values. Each setter returns the builder so calls can chain.
 */
package com.fendezo.mooncalendar.data.epoxy.journal;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import java.util.Date;

public interface JournalEntryModelBuilder {

    JournalEntryModelBuilder id(long id);

    JournalEntryModelBuilder id(long id1, long id2);

    JournalEntryModelBuilder id(CharSequence key);

    JournalEntryModelBuilder id(CharSequence key, long id);

    JournalEntryModelBuilder id(CharSequence key, CharSequence... keys);

    JournalEntryModelBuilder id(Number... ids);

    JournalEntryModelBuilder layout(int layoutRes);

    JournalEntryModelBuilder onBind(OnModelBoundListener<JournalEntryModel_, JournalEntryModel.Holder> listener);

    JournalEntryModelBuilder onUnbind(OnModelUnboundListener<JournalEntryModel_, JournalEntryModel.Holder> listener);

    JournalEntryModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<JournalEntryModel_, JournalEntryModel.Holder> listener);

    JournalEntryModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<JournalEntryModel_, JournalEntryModel.Holder> listener);

    JournalEntryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    JournalEntryModelBuilder itemId(String itemId);

    JournalEntryModelBuilder body(String body);

    /**
     * Takes a java.util.Date, where the event model uses threeten LocalDateTime values.
     */
    JournalEntryModelBuilder date(Date date);

    /**
     * The thumbnail is a String here, unlike the Object thumbnail in IntentionModelBuilder.
     */
    JournalEntryModelBuilder thumbnail(String thumbnail);

}
