/*
 * Declares the chainable setters of GoogleCalendarModel_, so a caller can set the id, layout, span
 * size, the item's title, color, visibility flag and id, and lifecycle listeners in one
 * expression. Each method returns the builder, so calls can be chained.
 */
package com.fendezo.mooncalendar.data.epoxy.calendar;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Fluent setter API for {@link GoogleCalendarModel_}.
 */
public interface GoogleCalendarModelBuilder {
  /**
   * The id overloads all set the Epoxy model id, the stable identity Epoxy uses to match models
   * between builds; they differ only in how the id is composed.
   */
  GoogleCalendarModelBuilder id(long id);

  GoogleCalendarModelBuilder id(long id1, long id2);

  GoogleCalendarModelBuilder id(CharSequence key);

  GoogleCalendarModelBuilder id(CharSequence key1, long id2);

  GoogleCalendarModelBuilder id(CharSequence key1, CharSequence... otherKeys);

  GoogleCalendarModelBuilder id(Number... ids);

  GoogleCalendarModelBuilder layout(int layoutRes);

  GoogleCalendarModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);

  GoogleCalendarModelBuilder title(String title);

  GoogleCalendarModelBuilder color(String color);

  GoogleCalendarModelBuilder shouldShow(boolean shouldShow);

  GoogleCalendarModelBuilder itemId(String itemId);

  /**
   * Listener types are parameterised on GoogleCalendarModel_ and its Holder, so callbacks receive
   * the concrete model and view holder.
   */
  GoogleCalendarModelBuilder onBind(OnModelBoundListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> listener);

  GoogleCalendarModelBuilder onUnbind(OnModelUnboundListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> listener);

  GoogleCalendarModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> listener);

  GoogleCalendarModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> listener);
}
