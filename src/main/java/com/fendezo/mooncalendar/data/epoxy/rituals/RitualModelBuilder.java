/*
 * Declares the calls a caller chains to fill one ritual row in an Epoxy list. These cover id,
 * layout and span size settings, four lifecycle listeners typed on RitualModel_ and its Holder,
 * seven string properties and two boolean flags.
 */
package com.fendezo.mooncalendar.data.epoxy.rituals;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setters for one RitualModel row. The id overloads set the single id Epoxy diffs on,
 * and each call returns the builder.
 */
public interface RitualModelBuilder {

  /**
   * Six id overloads take text, one long, two longs, text plus a long, text plus extra keys, or
   * any count of numbers.
   */
  RitualModelBuilder id(CharSequence key);

  RitualModelBuilder id(long id);

  RitualModelBuilder id(long id1, long id2);

  RitualModelBuilder id(CharSequence key, long id);

  RitualModelBuilder id(CharSequence key, CharSequence... otherKeys);

  RitualModelBuilder id(Number... ids);

  RitualModelBuilder layout(int layoutRes);

  RitualModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  RitualModelBuilder onBind(
      OnModelBoundListener<RitualModel_, RitualModel.Holder> listener);

  RitualModelBuilder onUnbind(
      OnModelUnboundListener<RitualModel_, RitualModel.Holder> listener);

  RitualModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<RitualModel_, RitualModel.Holder> listener);

  RitualModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<RitualModel_, RitualModel.Holder> listener);

  /**
   * itemId is a string property separate from the Epoxy id set by the overloads above.
   */
  RitualModelBuilder itemId(String itemId);

  RitualModelBuilder category(String category);

  RitualModelBuilder title(String title);

  RitualModelBuilder author(String author);

  RitualModelBuilder body(String body);

  RitualModelBuilder thumbnail(String thumbnail);

  RitualModelBuilder image(String image);

  /**
   * Both flags take primitive booleans, so unlike the string setters they cannot be given null.
   */
  RitualModelBuilder isFavorite(boolean isFavorite);

  RitualModelBuilder isOfficial(boolean isOfficial);
}
