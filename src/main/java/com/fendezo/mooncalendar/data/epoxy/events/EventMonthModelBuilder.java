/*
 * Declares the chaining setter contract for an event list item model: identity, layout, listeners,
 * span size and the event's own data. That data is title, location, description, a colour string,
 * start and end times, and the calendar and event ids. Each setter returns the builder, so one
 * expression can fill in a whole event row before it is added.
 */
package com.fendezo.mooncalendar.data.epoxy.events;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import org.threeten.bp.LocalDateTime;

public interface EventMonthModelBuilder {

    EventMonthModelBuilder id(long id);

    EventMonthModelBuilder id(long id1, long id2);

    EventMonthModelBuilder id(CharSequence key);

    EventMonthModelBuilder id(CharSequence key, long id);

    EventMonthModelBuilder id(CharSequence key, CharSequence... keys);

    EventMonthModelBuilder id(Number... ids);

    EventMonthModelBuilder layout(int layoutRes);

    EventMonthModelBuilder onBind(OnModelBoundListener<EventMonthModel_, EventMonthModel.Holder> listener);

    EventMonthModelBuilder onUnbind(OnModelUnboundListener<EventMonthModel_, EventMonthModel.Holder> listener);

    EventMonthModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<EventMonthModel_, EventMonthModel.Holder> listener);

    EventMonthModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<EventMonthModel_, EventMonthModel.Holder> listener);

    EventMonthModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    EventMonthModelBuilder title(String title);

    EventMonthModelBuilder eventLocation(String eventLocation);

    EventMonthModelBuilder description(String description);

    /**
     * The colour is passed as text, not as a packed integer colour, so parsing it is left to
     * whoever consumes the value.
     */
    EventMonthModelBuilder eventColor(String eventColor);

    /**
     * Start and end use the ThreeTen backport LocalDateTime, which carries no time zone or offset.
     */
    EventMonthModelBuilder dateTimeStart(LocalDateTime dateTimeStart);

    EventMonthModelBuilder dateTimeEnd(LocalDateTime dateTimeEnd);

    /**
     * calendarId and eventId are plain ints kept with the event data, separate from the model's
     * list identity set through id().
     */
    EventMonthModelBuilder calendarId(int calendarId);

    EventMonthModelBuilder eventId(int eventId);

}
