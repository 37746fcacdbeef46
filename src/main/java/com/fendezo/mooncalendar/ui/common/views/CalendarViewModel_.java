/*
 * Wraps a CalendarView that is built in code, not from a layout resource, as an Epoxy model.
 * Callers chain the year, month and days setters, each of which rejects null and sets a bit in a
 * BitSet, and then addTo checks that all three were set. On bind the values are pushed into the
 * view; when the previous model is also a CalendarViewModel_, only the values that changed are
 * pushed. Optional bind, unbind and visibility listeners are stored here and called next to the
 * base-class callbacks. Every setter calls onMutation, and handlePreBind and handlePostBind check
 * that the model did not change after it was added.
 */
package com.fendezo.mooncalendar.ui.common.views;

import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.fendezo.mooncalendar.data.model.calendar.Day;

import java.util.BitSet;
import java.util.List;

/**
 * Epoxy model for a programmatically built {@link CalendarView}.
 */
public class CalendarViewModel_ extends EpoxyModel<CalendarView>
    implements GeneratedModel<CalendarView>, CalendarViewModelBuilder {
  /**
   * Optional callbacks, where null means none. equals and hashCode compare only whether each one
   * is set, so replacing one listener instance with another does not make two models differ.
   */
  private OnModelBoundListener<CalendarViewModel_, CalendarView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<CalendarViewModel_, CalendarView> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<CalendarViewModel_, CalendarView> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<CalendarViewModel_, CalendarView> onModelVisibilityChangedListener_epoxyGeneratedModel;
  /**
   * Bit 0 records year, bit 1 month and bit 2 days. The setters set them, reset clears them and
   * addTo checks them.
   */
  private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(3);

  /**
   * These stay null until their setters run. The setters refuse null, so null here means never set
   * or reset.
   */
  private String year;
  private String month;
  private List<Day> days;

  /**
   * The base-class calls run first, then days, month and year are checked in that order, so if
   * several are missing the message names days.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
    if (!assignedAttributes_epoxyGeneratedModel.get(2)) {
      throw new IllegalStateException("A value is required for setDays");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(1)) {
      throw new IllegalStateException("A value is required for setMonth");
    }
    if (!assignedAttributes_epoxyGeneratedModel.get(0)) {
      throw new IllegalStateException("A value is required for setYear");
    }
  }

  /**
   * Creates the view in code, full width with wrapped height. Because no layout is inflated,
   * layout and getDefaultLayout throw.
   */
  @Override
  protected CalendarView buildView(ViewGroup parent) {
    CalendarView v = new CalendarView(parent.getContext());
    v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return v;
  }

  /**
   * Fails if any setter changed the model between being added and being bound; the position goes
   * into the error.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final CalendarView viewToBind,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  /**
   * Full bind: sets all three values on the view every time, days first, then month, then year.
   */
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  @Override
  public void bind(CalendarView view) {
    super.bind(view);
    view.setDays(days);
    view.setMonth(month);
    view.setYear(year);
  }

  /**
   * Diff bind: when the previous model is of another type it falls back to the full bind.
   * Otherwise each value is set only if it differs, so if month alone changed from "May" to
   * "June", only setMonth runs.
   */
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  @Override
  public void bind(CalendarView view, EpoxyModel previousModel) {
    if (!(previousModel instanceof CalendarViewModel_)) {
      bind(view);
      return;
    }
    CalendarViewModel_ that = (CalendarViewModel_) previousModel;
    super.bind(view);
    // Null-safe inequality: true when exactly one side is null, or when both are non-null and not
    // equal.
    if (days != null ? !days.equals(that.days) : that.days != null) {
      view.setDays(days);
    }
    if (month != null ? !month.equals(that.month) : that.month != null) {
      view.setMonth(month);
    }
    if (year != null ? !year.equals(that.year) : that.year != null) {
      view.setYear(year);
    }
  }

  /**
   * The bound listener runs first, so the following check also catches changes the listener makes.
   * postBindSetup comes last, after the view has all its values.
   */
  @Override
  public void handlePostBind(CalendarView object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    object.postBindSetup();
  }

  @Override
  public CalendarViewModel_ onBind(OnModelBoundListener<CalendarViewModel_, CalendarView> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The base-class unbind runs before the unbind listener is notified.
   */
  @Override
  public void unbind(CalendarView object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public CalendarViewModel_ onUnbind(OnModelUnboundListener<CalendarViewModel_, CalendarView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener is told about the new state before the base class handles it.
   */
  @Override
  public void onVisibilityStateChanged(int visibilityState, CalendarView object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public CalendarViewModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<CalendarViewModel_, CalendarView> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The listener gets the same visibility numbers as the base class, and gets them first.
   */
  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleTop, int visibleBottom, CalendarView object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop, visibleBottom, object);
  }

  @Override
  public CalendarViewModel_ onVisibilityChanged(OnModelVisibilityChangedListener<CalendarViewModel_, CalendarView> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * A null argument throws before the bit or the field changes. Otherwise bit 0 is marked and
   * onMutation runs before the value is stored.
   */
  @Override
  public CalendarViewModel_ year(String year) {
    if (year == null) {
      throw new IllegalArgumentException("year cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(0);
    onMutation();
    this.year = year;
    return this;
  }

  public String year() {
    return year;
  }

  /**
   * Same pattern as year, using bit 1.
   */
  @Override
  public CalendarViewModel_ month(String month) {
    if (month == null) {
      throw new IllegalArgumentException("month cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(1);
    onMutation();
    this.month = month;
    return this;
  }

  public String month() {
    return month;
  }

  /**
   * Same pattern as year, using bit 2. The list is stored as given, and bind later compares it
   * with equals.
   */
  @Override
  public CalendarViewModel_ days(List<Day> days) {
    if (days == null) {
      throw new IllegalArgumentException("days cannot be null");
    }
    assignedAttributes_epoxyGeneratedModel.set(2);
    onMutation();
    this.days = days;
    return this;
  }

  public List<Day> days() {
    return days;
  }

  /**
   * Each id overload passes its arguments to the base class and returns this typed model so
   * chaining works.
   */
  @Override
  public CalendarViewModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public CalendarViewModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public CalendarViewModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CalendarViewModel_ id(CharSequence id) {
    super.id(id);
    return this;
  }

  @Override
  public CalendarViewModel_ id(CharSequence id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public CalendarViewModel_ id(CharSequence id1, CharSequence... others) {
    super.id(id1, others);
    return this;
  }

  /**
   * Always throws, because buildView supplies the view and no layout resource is used.
   */
  @Override
  public CalendarViewModel_ layout(int layoutRes) {
    throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
  }

  @Override
  public CalendarViewModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  /**
   * Always returns the full span count, so in a 7-column grid the calendar fills all 7 columns
   * whatever its position or the item count.
   */
  @Override
  public int getSpanSize(int totalSpanCount, int position, int itemCount) {
    return totalSpanCount;
  }

  @Override
  public CalendarViewModel_ show() {
    super.show();
    return this;
  }

  @Override
  public CalendarViewModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public CalendarViewModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Always throws for the same reason as layout; getViewType below returns 0 rather than a layout
   * id.
   */
  @Override
  protected int getDefaultLayout() {
    throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
  }

  @Override
  protected int getViewType() {
    return 0;
  }

  /**
   * Clears the listeners, the assigned bits and the values, so addTo fails again until all three
   * setters have run. The base class resets last.
   */
  @Override
  public CalendarViewModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    assignedAttributes_epoxyGeneratedModel.clear();
    year = null;
    month = null;
    days = null;
    super.reset();
    return this;
  }

  /**
   * Compares the base-class state, then listener presence, then the three values. Epoxy uses this
   * to decide whether a model changed between builds.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof CalendarViewModel_)) return false;
    if (!super.equals(o)) return false;
    CalendarViewModel_ that = (CalendarViewModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    if (year != null ? !year.equals(that.year) : that.year != null) return false;
    if (month != null ? !month.equals(that.month) : that.month != null) return false;
    if (days != null ? !days.equals(that.days) : that.days != null) return false;
    return true;
  }

  /**
   * Mirrors equals: each listener adds 1 or 0 and each value adds its hash or 0, folded with 31,
   * so models that are equal get the same hash.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (year != null ? year.hashCode() : 0);
    result = 31 * result + (month != null ? month.hashCode() : 0);
    result = 31 * result + (days != null ? days.hashCode() : 0);
    return result;
  }

  /**
   * Prints the three values, then the base-class description.
   */
  @Override
  public String toString() {
    return "CalendarViewModel_{" +
        "year_String=" + year +
        ", month_String=" + month +
        ", days_List=" + days +
        "}" + super.toString();
  }
}
