/*
 * Declares the chained calls a controller uses to set up one tarot category row: its id, layout
 * and span size, four listener hooks, and four String attributes. RitualTarotCategoryModel_
 * implements it and returns itself from each call, so a chain can mix these methods in any order
 * before the model is added.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals.tarot_guide;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for one RitualTarotCategoryModel row. The id overloads set the single id Epoxy diffs on,
 * and each call returns the builder.
 */
public interface RitualTarotCategoryModelBuilder {

  RitualTarotCategoryModelBuilder id(CharSequence key);

  RitualTarotCategoryModelBuilder id(long id);

  RitualTarotCategoryModelBuilder id(long id1, long id2);

  RitualTarotCategoryModelBuilder id(CharSequence key, long id);

  RitualTarotCategoryModelBuilder id(CharSequence key, CharSequence... otherKeys);

  RitualTarotCategoryModelBuilder id(Number... ids);

  RitualTarotCategoryModelBuilder layout(int layoutRes);

  RitualTarotCategoryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * The listener types name RitualTarotCategoryModel_ rather than this interface, so a callback
   * receives the concrete model with its getters.
   */
  RitualTarotCategoryModelBuilder onBind(
      OnModelBoundListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> listener);

  RitualTarotCategoryModelBuilder onUnbind(
      OnModelUnboundListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> listener);

  RitualTarotCategoryModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> listener);

  RitualTarotCategoryModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<RitualTarotCategoryModel_, RitualTarotCategoryModel.Holder> listener);

  /**
   * The four attribute setters each take one String. The implementing model stores it as given,
   * null included.
   */
  RitualTarotCategoryModelBuilder itemId(String itemId);

  RitualTarotCategoryModelBuilder category(String category);

  RitualTarotCategoryModelBuilder title(String title);

  RitualTarotCategoryModelBuilder thumbnail(String thumbnail);
}
