/*
 * Declares the chained setters a caller uses to describe one intention card: the id and layout
 * overloads, span sizing, four lifecycle listeners typed to IntentionModel_ and its Holder, and
 * the item id, title and thumbnail values.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for one intention card. The id overloads set the single id Epoxy diffs on,
 * and each call returns the builder.
 */
public interface IntentionModelBuilder {

  IntentionModelBuilder id(CharSequence key);

  IntentionModelBuilder id(long id);

  IntentionModelBuilder id(long id1, long id2);

  IntentionModelBuilder id(CharSequence key, long id);

  IntentionModelBuilder id(CharSequence key, CharSequence... otherKeys);

  IntentionModelBuilder id(Number... ids);

  IntentionModelBuilder layout(int layoutRes);

  IntentionModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  IntentionModelBuilder onBind(
      OnModelBoundListener<IntentionModel_, IntentionModel.Holder> onModelBoundListener);

  IntentionModelBuilder onUnbind(
      OnModelUnboundListener<IntentionModel_, IntentionModel.Holder> onModelUnboundListener
  );

  IntentionModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IntentionModel_, IntentionModel.Holder> onModelVisibilityStateChangedListener
  );

  IntentionModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<IntentionModel_, IntentionModel.Holder> onModelVisibilityChangedListener
  );

  /**
   * IntentionModel_ stores this in a plain field and compares it null-safely.
   */
  IntentionModelBuilder itemId(String itemId);

  IntentionModelBuilder title(String title);

  /**
   * Accepts any Object. IntentionModel_ compares thumbnails with their own equals and hashCode, so
   * the type passed in decides when two cards count as equal.
   */
  IntentionModelBuilder thumbnail(Object thumbnail);
}
