/*
 * Concrete Epoxy model for a Google Calendar list item, adding chainable setters, optional
 * lifecycle listeners and value-based equality to GoogleCalendarModel. Every setter calls
 * onMutation before changing state, and handlePreBind and handlePostBind check that nothing
 * changed after the model was added to a controller. Listener callbacks run before the parent's
 * visibility handling and after the parent's unbind. Equality and hash combine the parent's result
 * with itemId, title, color, shouldShow and whether each listener is set, which Epoxy compares to
 * decide whether a row must be rebound.
 */
package com.fendezo.mooncalendar.data.epoxy.calendar;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.fendezo.mooncalendar.R;

/**
 * Generated model for {@link GoogleCalendarModel}.
 * <p>
 * This prevents having to write a lot of boilerplate and keeps usage of models concise and readable.
 */
public class GoogleCalendarModel_ extends GoogleCalendarModel implements GeneratedModel<GoogleCalendarModel.Holder>, GoogleCalendarModelBuilder {
  /**
   * Optional callbacks; each stays null until its setter is called and is cleared again by reset.
   */
  private OnModelBoundListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> onModelBoundListener;
  private OnModelUnboundListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> onModelUnboundListener;
  private OnModelVisibilityStateChangedListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> onModelVisibilityStateChangedListener;
  private OnModelVisibilityChangedListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> onModelVisibilityChangedListener;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The model is added first, then recorded with debug validation so the bind hooks can detect
    // later state changes.
    addWithDebugValidation(controller);
  }

  @Override
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public void handlePreBind(final EpoxyViewHolder viewHolder_, final GoogleCalendarModel.Holder holder, final int position) {
    // Fails with this message if the model's state differs from when it was added, catching edits
    // made between addTo and binding.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public void handlePostBind(final GoogleCalendarModel.Holder holder, int position) {
    // The bound listener runs after binding, and the check after it catches any state the bind or
    // the listener changed.
    if (onModelBoundListener != null) {
      onModelBoundListener.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GoogleCalendarModel_ onBind(
      OnModelBoundListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> listener) {
    // onMutation comes before the assignment so Epoxy can flag a change to a model that is already
    // added.
    onMutation();
    this.onModelBoundListener = listener;
    return this;
  }

  @Override
  public void unbind(GoogleCalendarModel.Holder holder) {
    // Parent unbinding runs first, then the optional listener is given the same holder.
    super.unbind(holder);
    if (onModelUnboundListener != null) {
      onModelUnboundListener.onModelUnbound(this, holder);
    }
  }

  @Override
  public GoogleCalendarModel_ onUnbind(
      OnModelUnboundListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GoogleCalendarModel.Holder holder) {
    // The listener is notified before the parent handles the new visibility state.
    if (onModelVisibilityStateChangedListener != null) {
      onModelVisibilityStateChangedListener.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public GoogleCalendarModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GoogleCalendarModel.Holder holder) {
    // The listener gets the visible fractions and pixel sizes before the parent handles them.
    if (onModelVisibilityChangedListener != null) {
      onModelVisibilityChangedListener.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public GoogleCalendarModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GoogleCalendarModel_, GoogleCalendarModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener = listener;
    return this;
  }

  /**
   * itemId and shouldShow are written to fields directly, while title and color go through the
   * parent's setters.
   */
  public GoogleCalendarModel_ itemId(String itemId) {
    onMutation();
    this.itemId = itemId;
    return this;
  }

  /**
   * The no-argument overloads read back the current values without calling onMutation.
   */
  public String itemId() {
    return itemId;
  }

  public GoogleCalendarModel_ title(String title) {
    onMutation();
    super.setTitle(title);
    return this;
  }

  public String title() {
    return super.getTitle();
  }

  public GoogleCalendarModel_ color(String color) {
    onMutation();
    super.setColor(color);
    return this;
  }

  public String color() {
    return super.getColor();
  }

  public GoogleCalendarModel_ shouldShow(boolean shouldShow) {
    onMutation();
    this.shouldShow = shouldShow;
    return this;
  }

  public boolean shouldShow() {
    return shouldShow;
  }

  /**
   * Each id, layout, span-size and show or hide override only narrows the return type to this
   * class, so a chain keeps access to the item setters.
   */
  @Override
  public GoogleCalendarModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public GoogleCalendarModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GoogleCalendarModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GoogleCalendarModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GoogleCalendarModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public GoogleCalendarModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  @Override
  public GoogleCalendarModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GoogleCalendarModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public GoogleCalendarModel_ show() {
    super.show();
    return this;
  }

  @Override
  public GoogleCalendarModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public GoogleCalendarModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected GoogleCalendarModel.Holder createNewHolder() {
    return new GoogleCalendarModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when layout(int) has not set one.
    return R.layout.list_item_google_calendar;
  }

  @Override
  public GoogleCalendarModel_ reset() {
    // Listeners and item fields are cleared to null or false before the parent reset, so a reused
    // model keeps nothing from earlier use.
    onModelBoundListener = null;
    onModelUnboundListener = null;
    onModelVisibilityStateChangedListener = null;
    onModelVisibilityChangedListener = null;
    this.itemId = null;
    super.setTitle(null);
    super.setColor(null);
    this.shouldShow = false;
    super.reset();
    return this;
  }

  @Override
  @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
  public boolean equals(final Object o) {
    if (o == this) return true;
    // Other model types are rejected, then the parent equals compares Epoxy's own state before the
    // fields here.
    if (!(o instanceof GoogleCalendarModel_)) return false;
    if (!super.equals(o)) return false;
    GoogleCalendarModel_ that = (GoogleCalendarModel_) o;
    // Listeners are compared only by whether they are set, not by identity, so a new listener
    // instance on each build does not by itself make two models unequal.
    if ((onModelBoundListener == null) != (that.onModelBoundListener == null)) return false;
    if ((onModelUnboundListener == null) != (that.onModelUnboundListener == null)) return false;
    if ((onModelVisibilityStateChangedListener == null) != (that.onModelVisibilityStateChangedListener == null)) return false;
    if ((onModelVisibilityChangedListener == null) != (that.onModelVisibilityChangedListener == null)) return false;
    // Strings compare by value, and null equals only null.
    if (itemId != null ? !itemId.equals(that.itemId) : that.itemId != null) return false;
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) return false;
    if (getColor() != null ? !getColor().equals(that.getColor()) : that.getColor() != null) return false;
    if (shouldShow != that.shouldShow) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Hash mirrors equals: each listener adds 1 if set, strings add their hash or 0, and each step
    // multiplies by 31; with super hash h, a set bound listener and no unbound one give 31(31h+1)
    // = 961h+31 after two steps.
    result = 31 * result + (onModelBoundListener != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener != null ? 1 : 0);
    result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    result = 31 * result + (getColor() != null ? getColor().hashCode() : 0);
    result = 31 * result + (shouldShow ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only the item fields are listed, followed by the parent's description; listeners are left
    // out.
    return "GoogleCalendarModel_{" +
        "itemId=" + itemId +
        ", title=" + getTitle() +
        ", color=" + getColor() +
        ", shouldShow=" + shouldShow +
        "}" + super.toString();
  }
}
