package com.fendezo.mooncalendar.ui.common.views;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.fendezo.mooncalendar.data.model.calendar.Day;

import java.util.List;

/**
 * Chainable builder for a calendar model. Every setter returns the builder so calls can be
 * chained. year, month and days are required: the model's addTo throws IllegalStateException if
 * any of them was never set. Passing null to any of the three throws IllegalArgumentException at
 * once. Each id overload sets the same stable id, which Epoxy uses to match this model across
 * rebuilds.
 */
public interface CalendarViewModelBuilder {

    /**
     * Sets the stable id to use for the model.
     *
     * @param id The stable id to use for the model.
     * @see EpoxyModel#id()
     */
    CalendarViewModelBuilder id(long id);

    /**
     * Sets the stable id to use for the model.
     *
     * @param id The stable id to use for the model. This will be hashed to a long value.
     * @see EpoxyModel#id()
     */
    CalendarViewModelBuilder id(CharSequence id);

    /**
     * Sets the stable id to use for the model from several parts.
     *
     * @param key         The first part of what makes the model id unique.
     * @param otherKeys   The other parts of what makes the model id unique.
     * @see EpoxyModel#id()
     */
    CalendarViewModelBuilder id(CharSequence key, CharSequence... otherKeys);

    /**
     * Sets the stable id to use for the model from two long values.
     *
     * @param id1 The first part of the id.
     * @param id2 The second part of the id.
     * @see EpoxyModel#id()
     */
    CalendarViewModelBuilder id(long id1, long id2);

    /**
     * Sets the stable id to use for the model from a key and a long value.
     *
     * @param id1 The first part of the id. This will be hashed to a long value.
     * @param id2 The second part of the id.
     * @see EpoxyModel#id()
     */
    CalendarViewModelBuilder id(CharSequence id1, long id2);

    /**
     * Sets the stable id to use for the model from several numbers.
     *
     * @param ids The values the id of the model is combined from.
     * @see EpoxyModel#id()
     */
    CalendarViewModelBuilder id(Number... ids);

    /**
     * Required attribute.
     *
     * @param year The year shown by the calendar
     */
    CalendarViewModelBuilder year(String year);

    /**
     * Required attribute.
     *
     * @param month The month shown by the calendar
     */
    CalendarViewModelBuilder month(String month);

    /**
     * Required attribute.
     *
     * @param days The days shown by the calendar
     */
    CalendarViewModelBuilder days(List<Day> days);

    /**
     * Set a custom callback for the span size of this model.
     *
     * @see EpoxyModel#spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback)
     */
    CalendarViewModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * Set a listener that will receive a callback when the model is bound to a view.
     *
     * @param listener A listener that will be called when the model is bound to a view in its
     *                 controller.
     */
    CalendarViewModelBuilder onBind(OnModelBoundListener<CalendarViewModel_, CalendarView> listener);

    /**
     * Set a listener that will receive a callback when the model is unbound from a view.
     *
     * @param listener A listener that will be called when the model is unbound from a view in its
     *                 controller.
     */
    CalendarViewModelBuilder onUnbind(OnModelUnboundListener<CalendarViewModel_, CalendarView> listener);

    /**
     * Set a listener that will receive a callback when the visibility state of the view changes.
     *
     * @param listener A listener that will be called when the visibility of the view changes.
     * @see OnModelVisibilityStateChangedListener
     */
    CalendarViewModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CalendarViewModel_, CalendarView> listener);

    /**
     * Set a listener that will receive a callback when the visibility of the view is changed.
     *
     * @param listener A listener that will be called when the visibility of the view changes.
     * @see OnModelVisibilityChangedListener
     */
    CalendarViewModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<CalendarViewModel_, CalendarView> listener);

}
