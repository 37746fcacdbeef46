/*
 * Builds one Epoxy list row for an event on the today screen, holding the event's ids, title,
 * description, start and end times and location on top of EventTodayModel, and inflating
 * R.layout.model_event_today into an EventTodayModel.Holder. Each value setter and listener setter
 * calls onMutation before it writes, so Epoxy can reject a change made after the model was added
 * to a controller. addTo records the model's state, and handlePreBind and handlePostBind check
 * that it is unchanged. equals and hashCode define that state, so any field added to the model
 * must also go into both of them and into reset.
 */
package com.fendezo.mooncalendar.data.epoxy.events;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.fendezo.mooncalendar.R;
import org.threeten.bp.LocalDateTime;

/**
 * Generated file. Do not modify! */
public class EventTodayModel_ extends EventTodayModel implements GeneratedModel<EventTodayModel.Holder>, EventTodayModelBuilder {
  /**
   * Optional callback run after each bind. Only whether it is null counts toward equals and
   * hashCode, so swapping one non-null listener for another leaves the model's identity for
   * diffing unchanged.
   */
  private OnModelBoundListener<EventTodayModel_, EventTodayModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  /**
   * Optional callback run after the base unbind. Like the bound listener, it is compared by
   * presence only.
   */
  private OnModelUnboundListener<EventTodayModel_, EventTodayModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  /**
   * Receives the visibility state integer before the base class handles it. Only its presence
   * enters equals and hashCode.
   */
  private OnModelVisibilityStateChangedListener<EventTodayModel_, EventTodayModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  /**
   * Receives the visible fractions and pixel sizes before the base class does. Only its presence
   * enters equals and hashCode.
   */
  private OnModelVisibilityChangedListener<EventTodayModel_, EventTodayModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public EventTodayModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    // The base call adds the model first. The debug validation then records its hash, so later
    // checks can spot a change.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EventTodayModel.Holder object,
      final int position) {
    // Runs before binding and fails with this message if a setter ran after addTo, because the
    // hash no longer matches the recorded one.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EventTodayModel.Holder object, int position) {
    // The listener runs before the check below, so a listener that changes the model is reported
    // with the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   * <p>
   * The listener will contribute to this model's hashCode state per the {@link
   * com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash} rules.
   * <p>
   * You may clear the listener by setting a null value, or by calling {@link #reset()} */
  public EventTodayModel_ onBind(
      OnModelBoundListener<EventTodayModel_, EventTodayModel.Holder> listener) {
    // Must come before the assignment, so that a forbidden change is rejected rather than applied.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EventTodayModel.Holder object) {
    // The base unbind runs first, so the listener sees the holder after the base class has done
    // its own unbind work.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   * <p>
   * The listener will contribute to this model's hashCode state per the {@link
   * com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash} rules.
   * <p>
   * You may clear the listener by setting a null value, or by calling {@link #reset()} */
  public EventTodayModel_ onUnbind(
      OnModelUnboundListener<EventTodayModel_, EventTodayModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, final EventTodayModel.Holder object) {
    // Here the listener runs before the base handler, which is the reverse of the order in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  /**
   * Register a listener that will be called when this model visibility state has changed.
   * <p>
   * The listener will contribute to this model's hashCode state per the {@link
   * com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash} rules.
   */
  public EventTodayModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventTodayModel_, EventTodayModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, final EventTodayModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  /**
   * Register a listener that will be called when this model visibility has changed.
   * <p>
   * The listener will contribute to this model's hashCode state per the {@link
   * com.airbnb.epoxy.EpoxyAttribute.Option#DoNotHash} rules.
   */
  public EventTodayModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EventTodayModel_, EventTodayModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Writes through the superclass setter, and eventId() reads back through getEventId, so both
   * ends use the same inherited state.
   */
  public EventTodayModel_ eventId(int eventId) {
    onMutation();
    super.setEventId(eventId);
    return this;
  }

  public int eventId() {
    return super.getEventId();
  }

  public EventTodayModel_ calendarId(int calendarId) {
    onMutation();
    super.setCalendarId(calendarId);
    return this;
  }

  public int calendarId() {
    return super.getCalendarId();
  }

  public EventTodayModel_ title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  public String title() {
    return super.getTitle();
  }

  public EventTodayModel_ description(String description) {
    onMutation();
    super.setDescription(description);
    return this;
  }

  public String description() {
    return super.getDescription();
  }

  public EventTodayModel_ dateTimeStart(LocalDateTime dateTimeStart) {
    onMutation();
    // Writes the inherited field directly rather than through a setter, unlike the id, title,
    // description and location setters. dateTimeStart() reads the same field.
    super.dateTimeStart = dateTimeStart;
    return this;
  }

  public LocalDateTime dateTimeStart() {
    return dateTimeStart;
  }

  public EventTodayModel_ dateTimeEnd(LocalDateTime dateTimeEnd) {
    onMutation();
    super.dateTimeEnd = dateTimeEnd;
    return this;
  }

  public LocalDateTime dateTimeEnd() {
    return dateTimeEnd;
  }

  public EventTodayModel_ eventLocation(String eventLocation) {
    onMutation();
    super.setEventLocation(eventLocation);
    return this;
  }

  public String eventLocation() {
    return super.getEventLocation();
  }

  @Override
  public EventTodayModel_ id(long id) {
    // Each id overload only delegates to the base and returns this, so a chain keeps the concrete
    // type and can go on to eventId or title after id.
    super.id(id);
    return this;
  }

  @Override
  public EventTodayModel_ id(@Nullable Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EventTodayModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EventTodayModel_ id(@Nullable CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EventTodayModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EventTodayModel_ id(@Nullable CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Replaces the layout from getDefaultLayout for this instance only.
   */
  @Override
  public EventTodayModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EventTodayModel_ spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EventTodayModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EventTodayModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EventTodayModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EventTodayModel.Holder createNewHolder() {
    // Returns a new, empty holder on every call.
    return new EventTodayModel.Holder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.model_event_today;
  }

  @Override
  public EventTodayModel_ reset() {
    // Clears every listener and field to Java's defaults for its type (0 for the two ids, null for
    // references) before the base reset runs, and returns this for chaining.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setEventId(0);
    super.setCalendarId(0);
    super.setTitle(null);
    super.setDescription(null);
    super.dateTimeStart = null;
    super.dateTimeEnd = null;
    super.setEventLocation(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EventTodayModel_)) {
      return false;
    }
    // Base equality is checked first, then listener presence, then each field with a null-safe
    // equals. The first difference returns false.
    if (!super.equals(o)) {
      return false;
    }
    EventTodayModel_ that = (EventTodayModel_) o;
    // Compares only whether each side has a listener, so two models holding different non-null
    // bound listeners still pass this check.
    if (((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if (((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))) {
      return false;
    }
    if ((getEventId() != that.getEventId())) {
      return false;
    }
    if ((getCalendarId() != that.getCalendarId())) {
      return false;
    }
    if ((getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)) {
      return false;
    }
    if ((getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null)) {
      return false;
    }
    if ((dateTimeStart != null ? !dateTimeStart.equals(that.dateTimeStart) : that.dateTimeStart != null)) {
      return false;
    }
    if ((dateTimeEnd != null ? !dateTimeEnd.equals(that.dateTimeEnd) : that.dateTimeEnd != null)) {
      return false;
    }
    if ((getEventLocation() != null ? !getEventLocation().equals(that.getEventLocation()) : that.getEventLocation() != null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Starts from the base hash and folds in each value by multiplying by 31, with listeners
    // adding 1 or 0. If the base gave 0 and no listeners were set, the four listener steps keep 0,
    // eventId 5 then gives 5, and calendarId 2 gives 31*5+2=157. Int overflow wraps silently.
    int _result = super.hashCode();
    _result = 31 * _result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    _result = 31 * _result + getEventId();
    _result = 31 * _result + getCalendarId();
    _result = 31 * _result + (getTitle() != null ? getTitle().hashCode() : 0);
    _result = 31 * _result + (getDescription() != null ? getDescription().hashCode() : 0);
    _result = 31 * _result + (dateTimeStart != null ? dateTimeStart.hashCode() : 0);
    _result = 31 * _result + (dateTimeEnd != null ? dateTimeEnd.hashCode() : 0);
    _result = 31 * _result + (getEventLocation() != null ? getEventLocation().hashCode() : 0);
    return _result;
  }

  @Override
  public String toString() {
    // Lists the event fields, then appends the base class's own string after the closing brace.
    return "EventTodayModel_{" +
        "eventId=" + getEventId() +
        ", calendarId=" + getCalendarId() +
        ", title=" + getTitle() +
        ", description=" + getDescription() +
        ", dateTimeStart=" + dateTimeStart +
        ", dateTimeEnd=" + dateTimeEnd +
        ", eventLocation=" + getEventLocation() +
        "}" + super.toString();
  }
}
