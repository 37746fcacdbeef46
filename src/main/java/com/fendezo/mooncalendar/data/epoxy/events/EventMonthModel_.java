/*
 * Wraps EventMonthModel as a chainable Epoxy model for one event row in a month list. Each
 * property setter calls onMutation before writing, so a change made after the model is added to a
 * controller is caught, and then returns this so calls can be chained. Four optional listeners are
 * stored here and called around bind, unbind and visibility callbacks. equals and hashCode cover
 * every event field plus whether each listener is set, and Epoxy's diffing and its
 * added-versus-bound consistency checks rely on them. reset returns everything to defaults.
 */
package com.fendezo.mooncalendar.data.epoxy.events;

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

public class EventMonthModel_ extends EventMonthModel
        implements GeneratedModel<EventMonthModel.Holder>, EventMonthModelBuilder {
  /**
   * Each listener slot starts null, is set by its matching fluent method and is cleared by reset.
   */
  private OnModelBoundListener<EventMonthModel_, EventMonthModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EventMonthModel_, EventMonthModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EventMonthModel_, EventMonthModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EventMonthModel_, EventMonthModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // super.addTo runs first; addWithDebugValidation then records the model's current state so the
    // later bind-time checks have something to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, EventMonthModel.Holder object,
      final int position) {
    // Runs before binding, so a field changed after addTo makes the recorded and current state
    // differ and Epoxy reports it with this message.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(EventMonthModel.Holder object, int position) {
    // The bound listener runs before the check below, so a listener that changes a field on this
    // model makes that check fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EventMonthModel_ onBind(
      OnModelBoundListener<EventMonthModel_, EventMonthModel.Holder> onModelBoundListener) {
    // onMutation comes before the assignment, so a model already added to a controller is rejected
    // before it changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(EventMonthModel.Holder holder) {
    // The base class's unbind runs before the listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public EventMonthModel_ onUnbind(
      OnModelUnboundListener<EventMonthModel_, EventMonthModel.Holder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      EventMonthModel.Holder object) {
    // The listener is told before the base class handles the new visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EventMonthModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventMonthModel_, EventMonthModel.Holder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EventMonthModel.Holder object) {
    // As with the state callback, the listener runs first and the base class afterwards.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EventMonthModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EventMonthModel_, EventMonthModel.Holder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  /**
   * Every property setter follows the same pattern: onMutation, store, return this. Each getter
   * returns the stored value with no side effects.
   */
  public EventMonthModel_ eventId(int eventId) {
    onMutation();
    super.setEventId(eventId);
    return this;
  }

  public int eventId() {
    return super.getEventId();
  }

  public EventMonthModel_ calendarId(int calendarId) {
    onMutation();
    super.setCalendarId(calendarId);
    return this;
  }

  public int calendarId() {
    return super.getCalendarId();
  }

  public EventMonthModel_ title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  public String title() {
    return super.getTitle();
  }

  public EventMonthModel_ description(String description) {
    onMutation();
    super.setDescription(description);
    return this;
  }

  public String description() {
    return super.getDescription();
  }

  public EventMonthModel_ dateTimeStart(LocalDateTime dateTimeStart) {
    onMutation();
    // Unlike the other properties, the two date fields are written directly instead of through a
    // super setter.
    this.dateTimeStart = dateTimeStart;
    return this;
  }

  public LocalDateTime dateTimeStart() {
    return dateTimeStart;
  }

  public EventMonthModel_ dateTimeEnd(LocalDateTime dateTimeEnd) {
    onMutation();
    this.dateTimeEnd = dateTimeEnd;
    return this;
  }

  public LocalDateTime dateTimeEnd() {
    return dateTimeEnd;
  }

  public EventMonthModel_ eventLocation(String eventLocation) {
    onMutation();
    super.setEventLocation(eventLocation);
    return this;
  }

  public String eventLocation() {
    return super.getEventLocation();
  }

  public EventMonthModel_ eventColor(String eventColor) {
    onMutation();
    super.setEventColor(eventColor);
    return this;
  }

  public String eventColor() {
    return super.getEventColor();
  }

  /**
   * The id, layout, spanSizeOverride, show and hide overrides only narrow the return type to this
   * class, so a chain keeps access to the event setters.
   */
  @Override
  public EventMonthModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EventMonthModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EventMonthModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EventMonthModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EventMonthModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EventMonthModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EventMonthModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EventMonthModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EventMonthModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EventMonthModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EventMonthModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EventMonthModel.Holder createNewHolder() {
    // Supplies the holder instance for each new view of this model.
    return new EventMonthModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used only when layout(int) has not set another resource.
    return R.layout.list_item_event_month;
  }

  @Override
  public EventMonthModel_ reset() {
    // Listeners are cleared first, then every event field goes back to 0 or null, and super.reset
    // finally clears the base model's state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setEventId(0);
    super.setCalendarId(0);
    super.setTitle(null);
    super.setDescription(null);
    this.dateTimeStart = null;
    this.dateTimeEnd = null;
    super.setEventLocation(null);
    super.setEventColor(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof rejects null and any other model type. super.equals then compares the base
    // model's state.
    if (!(o instanceof EventMonthModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EventMonthModel_ that = (EventMonthModel_) o;
    // Listeners are compared only by whether they are set, so swapping one non-null listener for
    // another leaves the models equal and Epoxy's diff sees no change.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (getEventId() != that.getEventId()) {
      return false;
    }
    if (getCalendarId() != that.getCalendarId()) {
      return false;
    }
    // This comparison handles null: two nulls match, null against non-null does not, and otherwise
    // String.equals decides.
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null) {
      return false;
    }
    // LocalDateTime equality covers the full date and time, so two events a minute apart compare
    // unequal.
    if (dateTimeStart != null ? !dateTimeStart.equals(that.dateTimeStart) : that.dateTimeStart != null) {
      return false;
    }
    if (dateTimeEnd != null ? !dateTimeEnd.equals(that.dateTimeEnd) : that.dateTimeEnd != null) {
      return false;
    }
    if (getEventLocation() != null ? !getEventLocation().equals(that.getEventLocation()) : that.getEventLocation() != null) {
      return false;
    }
    if (getEventColor() != null ? !getEventColor().equals(that.getEventColor()) : that.getEventColor() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 31 and adds one component, and overflow simply wraps. Example: if
    // super.hashCode() is 0, only the bound listener is set and eventId is 7, the value goes 1,
    // 31, 961, 29791, then 29791*31+7 = 923528 before calendarId is folded in.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + getEventId();
    result = 31 * result + getCalendarId();
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
    result = 31 * result + (dateTimeStart != null ? dateTimeStart.hashCode() : 0);
    result = 31 * result + (dateTimeEnd != null ? dateTimeEnd.hashCode() : 0);
    result = 31 * result + (getEventLocation() != null ? getEventLocation().hashCode() : 0);
    result = 31 * result + (getEventColor() != null ? getEventColor().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out, and the base model's own toString is appended after the closing
    // brace.
    return "EventMonthModel_{"
        + "eventId=" + getEventId()
        + ", calendarId=" + getCalendarId()
        + ", title=" + getTitle()
        + ", description=" + getDescription()
        + ", dateTimeStart=" + dateTimeStart
        + ", dateTimeEnd=" + dateTimeEnd
        + ", eventLocation=" + getEventLocation()
        + ", eventColor=" + getEventColor()
        + "}"
        + super.toString();
  }
}
