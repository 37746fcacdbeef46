/*
 * Builds and tracks one intention goal row for an Epoxy list. Each data and listener setter first
 * calls onMutation, then stores its value. The model checks its own state at three points: when it
 * is added to a controller, before it is bound and after it is bound. The bound, unbound and
 * visibility listeners are stored here and called around the superclass callbacks. equals and
 * hashCode cover every data field but only the presence of each listener. reset returns every
 * field and listener to its default.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.fendezo.mooncalendar.R;

import java.util.Date;

public class IntentionGoalModel_ extends IntentionGoalModel
    implements GeneratedModel<IntentionGoalModel.Holder>, IntentionGoalModelBuilder {
  /**
   * Each listener slot starts as null and is set only through its chainable setter. reset clears
   * all four slots.
   */
  private OnModelBoundListener<IntentionGoalModel_, IntentionGoalModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<IntentionGoalModel_, IntentionGoalModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<IntentionGoalModel_, IntentionGoalModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<IntentionGoalModel_, IntentionGoalModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public IntentionGoalModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the model's state as it joins the controller. The later
    // validateStateHasNotChangedSinceAdded calls use this record to detect changes made after the
    // add.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, IntentionGoalModel.Holder object, final int position) {
    // Runs before the view is bound. A setter called between addTo and binding makes this check
    // report the change.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final IntentionGoalModel.Holder object, int position) {
    // The listener runs before the second validation. If the listener changes this model during
    // bind, that change is caught right after.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public IntentionGoalModel_ onBind(
      OnModelBoundListener<IntentionGoalModel_, IntentionGoalModel.Holder> listener) {
    // onMutation runs before the field is replaced. This lets Epoxy detect a change to a model
    // that is already added to a controller. Every setter in this class follows the same order.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(IntentionGoalModel.Holder object) {
    // The superclass unbind runs first, then the listener. The listener therefore receives the
    // holder after the base cleanup has finished.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public IntentionGoalModel_ onUnbind(
      OnModelUnboundListener<IntentionGoalModel_, IntentionGoalModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, IntentionGoalModel.Holder object) {
    // The listener is told about the new visibility state before the superclass handles it.
    // onVisibilityChanged below uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public IntentionGoalModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IntentionGoalModel_, IntentionGoalModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, IntentionGoalModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public IntentionGoalModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<IntentionGoalModel_, IntentionGoalModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public IntentionGoalModel_ itemId(String itemId) {
    onMutation();
    // The setter writes the superclass field directly. The matching no-argument getter reads it
    // back without side effects.
    super.itemId = itemId;
    return this;
  }

  public String itemId() {
    return super.itemId;
  }

  @Override
  public IntentionGoalModel_ intentionId(String intentionId) {
    onMutation();
    super.intentionId = intentionId;
    return this;
  }

  public String intentionId() {
    return super.intentionId;
  }

  @Override
  public IntentionGoalModel_ title(String title) {
    onMutation();
    super.title = title;
    return this;
  }

  public String title() {
    return super.title;
  }

  @Override
  public IntentionGoalModel_ isDone(boolean isDone) {
    onMutation();
    super.isDone = isDone;
    return this;
  }

  public boolean isDone() {
    return super.isDone;
  }

  @Override
  public IntentionGoalModel_ date(Date date) {
    onMutation();
    super.date = date;
    return this;
  }

  public Date date() {
    return super.date;
  }

  @Override
  public IntentionGoalModel_ id(long id) {
    // These id, layout, spanSizeOverride, show and hide overrides forward to EpoxyModel. They only
    // narrow the return type to IntentionGoalModel_, so chained calls keep access to this class's
    // own setters.
    super.id(id);
    return this;
  }

  @Override
  public IntentionGoalModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public IntentionGoalModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public IntentionGoalModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public IntentionGoalModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public IntentionGoalModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public IntentionGoalModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public IntentionGoalModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public IntentionGoalModel_ show() {
    super.show();
    return this;
  }

  @Override
  public IntentionGoalModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public IntentionGoalModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected IntentionGoalModel.Holder createNewHolder() {
    // Supplies a fresh holder whenever Epoxy needs a new view for this row.
    return new IntentionGoalModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout(int) sets a different one.
    return R.layout.list_item_intention_goal;
  }

  @Override
  public IntentionGoalModel_ reset() {
    // Unlike the setters, reset does not call onMutation. It sets the listeners, strings and date
    // to null and isDone to false, then lets the superclass reset its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.itemId = null;
    this.intentionId = null;
    this.title = null;
    this.isDone = false;
    this.date = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof IntentionGoalModel_)) return false;
    if (!super.equals(o)) return false;
    IntentionGoalModel_ that = (IntentionGoalModel_) o;
    // Listeners count only by whether they are set. For example, two models with the same data and
    // two different non-null bound listeners are equal. A model with a bound listener and one
    // without are not equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) return false;
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) return false;
    // Each nullable field counts as a match when both values are null. Otherwise the field's own
    // equals decides; for date that compares the millisecond values.
    if ((itemId != null ? !itemId.equals(that.itemId) : that.itemId != null)) return false;
    if ((intentionId != null ? !intentionId.equals(that.intentionId) : that.intentionId != null)) return false;
    if ((title != null ? !title.equals(that.title) : that.title != null)) return false;
    if (isDone != that.isDone) return false;
    if ((date != null ? !date.equals(that.date) : that.date != null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 when set and 0 when not. This keeps the hash consistent with equals, so
    // replacing one non-null listener with another leaves the hash unchanged.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
    result = 31 * result + (intentionId != null ? intentionId.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (isDone ? 1 : 0);
    result = 31 * result + (date != null ? date.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the data fields and leaves out the listeners. The superclass description is
    // appended after the closing brace.
    return "IntentionGoalModel_{" +
        "itemId=" + itemId +
        ", intentionId=" + intentionId +
        ", title=" + title +
        ", isDone=" + isDone +
        ", date=" + date +
        "}" + super.toString();
  }
}
