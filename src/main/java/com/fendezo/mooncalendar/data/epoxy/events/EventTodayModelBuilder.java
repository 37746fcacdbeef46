/*
 * Declares the chainable setter interface for the today-event Epoxy model, so controller code can
 * configure EventTodayModel_ through methods that each return the builder. The id overloads,
 * layout, span override and four listener hooks mirror the base model's setup. The remaining
 * methods set event data: ids, title, description, start and end times, and location.
 */
package com.fendezo.mooncalendar.data.epoxy.events;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import org.threeten.bp.LocalDateTime;

public interface EventTodayModelBuilder {

  /**
   * Every overload returns the builder so calls can be chained. The caller picks the one that fits
   * a numeric, textual or mixed key.
   */
  EventTodayModelBuilder id(long id);

  EventTodayModelBuilder id(long id1, long id2);

  EventTodayModelBuilder id(CharSequence key);

  EventTodayModelBuilder id(CharSequence key, CharSequence... otherKeys);

  EventTodayModelBuilder id(CharSequence key, long id);

  EventTodayModelBuilder id(Number... ids);

  EventTodayModelBuilder layout(int layoutRes);

  EventTodayModelBuilder onBind(
      OnModelBoundListener<EventTodayModel_, EventTodayModel.Holder> listener);

  EventTodayModelBuilder onUnbind(
      OnModelUnboundListener<EventTodayModel_, EventTodayModel.Holder> listener);

  EventTodayModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EventTodayModel_, EventTodayModel.Holder> listener);

  EventTodayModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventTodayModel_, EventTodayModel.Holder> listener);

  EventTodayModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  EventTodayModelBuilder eventId(int eventId);

  EventTodayModelBuilder calendarId(int calendarId);

  EventTodayModelBuilder title(String title);

  EventTodayModelBuilder description(String description);

  /**
   * Start and end are threetenbp LocalDateTime values, which carry no time zone.
   */
  EventTodayModelBuilder dateTimeStart(LocalDateTime dateTimeStart);

  EventTodayModelBuilder dateTimeEnd(LocalDateTime dateTimeEnd);

  EventTodayModelBuilder eventLocation(String eventLocation);
}
