/*
 * Declares the chained calls that set up one tarot item row, typed to RitualTarotItemModel_ and
 * its Holder: id, layout and span size, four listener hooks, and the row's attributes. Besides the
 * same four Strings as the category row, it takes a list of TarotTopic and an int type, and each
 * call returns the builder so that settings can be chained.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals.tarot_guide;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.fendezo.mooncalendar.data.model.TarotTopic;
import java.util.List;

/**
 * Chained setters for one RitualTarotItemModel row. The id overloads set the single id Epoxy diffs on,
 * and each call returns the builder.
 */
public interface RitualTarotItemModelBuilder {

  RitualTarotItemModelBuilder id(CharSequence key);

  RitualTarotItemModelBuilder id(long id);

  RitualTarotItemModelBuilder id(long id1, long id2);

  RitualTarotItemModelBuilder id(CharSequence key, long id);

  RitualTarotItemModelBuilder id(CharSequence key, CharSequence... otherKeys);

  RitualTarotItemModelBuilder id(Number... ids);

  RitualTarotItemModelBuilder layout(int layoutRes);

  RitualTarotItemModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The listener types name RitualTarotItemModel_, which ties this interface to that one model
   * class and gives callbacks its concrete type.
   */
  RitualTarotItemModelBuilder onBind(
      OnModelBoundListener<RitualTarotItemModel_, RitualTarotItemModel.Holder> listener);

  RitualTarotItemModelBuilder onUnbind(
      OnModelUnboundListener<RitualTarotItemModel_, RitualTarotItemModel.Holder> listener);

  RitualTarotItemModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RitualTarotItemModel_, RitualTarotItemModel.Holder> listener);

  RitualTarotItemModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<RitualTarotItemModel_, RitualTarotItemModel.Holder> listener);

  RitualTarotItemModelBuilder itemId(String itemId);

  RitualTarotItemModelBuilder category(String category);

  RitualTarotItemModelBuilder title(String title);

  RitualTarotItemModelBuilder thumbnail(String thumbnail);

  /**
   * Takes the whole List of TarotTopic in a single call. No other setter here accepts a
   * collection.
   */
  RitualTarotItemModelBuilder nestedTopics(List<TarotTopic> nestedTopics);

  /**
   * Takes a plain int. Nothing in this interface restricts its range.
   */
  RitualTarotItemModelBuilder type(int type);
}
