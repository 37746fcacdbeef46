/*
 * Adds a chainable date label setter, bind, unbind and visibility listener hooks, and value-based
 * equals and hashCode to the task list header model, for an Epoxy list. addTo records the model's
 * state after adding it, and the bind hooks compare against that record. Each property and
 * listener setter calls onMutation before writing, so all setup must finish before addTo. reset
 * clears listeners and the label, then defers to the parent, so an instance can be filled again.
 */
package com.fendezo.mooncalendar.data.epoxy.tasks;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.fendezo.mooncalendar.R;

public class TaskListHeaderModel_ extends TaskListHeaderModel
    implements GeneratedModel<TaskListHeaderModel.Holder>, TaskListHeaderModelBuilder {
  /**
   * Invoked in handlePostBind when set. Only whether it is null affects equals and hashCode.
   */
  private OnModelBoundListener<TaskListHeaderModel_, Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TaskListHeaderModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TaskListHeaderModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TaskListHeaderModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // This must follow super.addTo, since it records the state as it is once added.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, Holder viewHolder, final int position) {
    // Throws with this text if the header was changed between being added and this bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Holder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // Placed after the listener call, so a change made inside the listener is also reported.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   */
  @Override
  public TaskListHeaderModel_ onBind(OnModelBoundListener<TaskListHeaderModel_, Holder> listener) {
    // The mutation check comes before the write, so a rejected change leaves the field untouched.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    // The parent's unbind runs before the unbound listener is told.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   */
  @Override
  public TaskListHeaderModel_ onUnbind(
      OnModelUnboundListener<TaskListHeaderModel_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      // The listener runs before the parent's handling of the new visibility state.
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   */
  @Override
  public TaskListHeaderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskListHeaderModel_, Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  /**
   * Register a listener that will be called when the visibility of this model changes.
   */
  @Override
  public TaskListHeaderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskListHeaderModel_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TaskListHeaderModel_ dateLabel(String dateLabel) {
    // The label is compared by String.equals in equals, so a new string with the same text is not
    // a change.
    onMutation();
    this.dateLabel = dateLabel;
    return this;
  }

  public String dateLabel() {
    return dateLabel;
  }

  @Override
  public TaskListHeaderModel_ id(long id) {
    // This overload and the others below only call the parent and return this class, so setters
    // stay chainable.
    super.id(id);
    return this;
  }

  @Override
  public TaskListHeaderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskListHeaderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskListHeaderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskListHeaderModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TaskListHeaderModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TaskListHeaderModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskListHeaderModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected Holder createNewHolder() {
    // Returns a new, empty holder on each call.
    return new Holder();
  }

  @Override
  public TaskListHeaderModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskListHeaderModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskListHeaderModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public TaskListHeaderModel_ reset() {
    // Listeners and the label go back to null before super.reset restores the parent's state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    dateLabel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TaskListHeaderModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TaskListHeaderModel_ that = (TaskListHeaderModel_) o;
    // Presence, not identity, is compared, so replacing one non-null listener with another leaves
    // the models equal.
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
    // Null labels on both sides count as equal.
    if (dateLabel != null ? !dateLabel.equals(that.dateLabel) : that.dateLabel != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // With no listeners and a null label, the result is the parent's hash times 31^5, which is
    // 28629151, with wrap-around. Setting only the bound listener adds 31^4, which is 923521.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (dateLabel != null ? dateLabel.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The label alone is shown, followed by the parent's text.
    return "TaskListHeaderModel_{" +
        "dateLabel=" + dateLabel +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // The header layout used unless layout() sets another one.
    return R.layout.list_item_task_list_header;
  }
}
