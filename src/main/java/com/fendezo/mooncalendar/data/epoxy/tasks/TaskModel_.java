/*
 * Builds the Epoxy model for one task row. Each builder setter calls onMutation, stores the value
 * and returns this model, so calls chain. The controller adds the model through addTo, which
 * records its state. The bind hooks then check that state before and after binding, and call the
 * optional listeners set through onBind, onUnbind and the two visibility methods. equals and
 * hashCode define what counts as a change for Epoxy's diffing and for those checks, so every field
 * they read must be set before the model is added.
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

/**
 * Model for one task row, bound to list_item_task unless layout() picks another. Its own fields
 * are itemId, title, isCompleted and isTextUpdatedByUserAction (the last is left out of equals and
 * hashCode: the row's focus listener changes it after binding).
 */
public class TaskModel_ extends TaskModel
    implements GeneratedModel<TaskModel.Holder>, TaskModelBuilder {
  /**
   * Each listener field stays null until its registration method sets it; equals and hashCode look
   * only at whether one is set, so replacing one listener with another is not seen as a change.
   */
  private OnModelBoundListener<TaskModel_, Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TaskModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TaskModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TaskModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base addTo runs first, then addWithDebugValidation adds the model and keeps the hash
    // that later validation compares against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, Holder viewHolder, final int position) {
    // Compares the current hashCode with the one kept when the model was added, so a setter called
    // after adding, such as title("New"), fails here before the view is touched.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(Holder holder, int position) {
    // The bound listener runs before the second check, so a listener that changes a field, for
    // example isCompleted(true), is caught as a change made during the bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Register a listener that will be called when this model is bound to a view.
   */
  @Override
  public TaskModel_ onBind(OnModelBoundListener<TaskModel_, Holder> listener) {
    // onMutation is Epoxy's guard against changing a model once it has been added, so it runs
    // before the field is replaced.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder holder) {
    // The base unbind runs before the listener, the reverse of the visibility callbacks below,
    // where the listener runs first.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  /**
   * Register a listener that will be called when this model is unbound from a view.
   */
  @Override
  public TaskModel_ onUnbind(
      OnModelUnboundListener<TaskModel_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder holder) {
    // The listener sees the new visibility state before the base model handles it.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  /**
   * Register a listener that will be called when the visibility state of this model changes.
   */
  @Override
  public TaskModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskModel_, Holder> listener) {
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
  public TaskModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskModel_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TaskModel_ itemId(String itemId) {
    // itemId may be null; equals treats two null ids as equal and hashCode counts null as 0.
    onMutation();
    this.itemId = itemId;
    return this;
  }

  public String itemId() {
    return itemId;
  }

  @Override
  public TaskModel_ title(String title) {
    onMutation();
    this.title = title;
    return this;
  }

  public String title() {
    return title;
  }

  @Override
  public TaskModel_ isCompleted(boolean isCompleted) {
    onMutation();
    this.isCompleted = isCompleted;
    return this;
  }

  public boolean isCompleted() {
    return isCompleted;
  }

  @Override
  public TaskModel_ isTextUpdatedByUserAction(boolean isTextUpdatedByUserAction) {
    onMutation();
    // The value goes through the parent's setter, and equals and hashCode never read it, so a
    // change here does not trip the bind-time checks.
    super.setTextUpdatedByUserAction(isTextUpdatedByUserAction);
    return this;
  }

  @Override
  public TaskModel_ id(long id) {
    // Each id overload only narrows the return type to TaskModel_ so chained builder calls keep
    // the subclass; the id logic stays in the base model.
    super.id(id);
    return this;
  }

  @Override
  public TaskModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TaskModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TaskModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TaskModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TaskModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public TaskModel_ layout(int layoutRes) {
    // A layout set here replaces the default that getDefaultLayout supplies.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TaskModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected Holder createNewHolder() {
    // Epoxy calls this once for each new view it creates for this model type.
    return new Holder();
  }

  @Override
  public TaskModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TaskModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TaskModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Clears the listeners and the attributes before the base reset.
   */
  @Override
  public TaskModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.itemId = null;
    this.title = null;
    this.isCompleted = false;
    super.setTextUpdatedByUserAction(false);
    // The base reset runs last, after this model's own fields and listeners are already back at
    // null, false and false.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TaskModel_)) {
      return false;
    }
    // Base state such as id and layout is compared before any task field, so models with different
    // ids are never equal.
    if (!super.equals(o)) {
      return false;
    }
    TaskModel_ that = (TaskModel_) o;
    // Only whether a listener is set matters here, which matches the 1 or 0 that hashCode adds for
    // each listener.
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
    // itemId and title are compared by value with null-safe checks; isCompleted is compared last
    // as a plain boolean.
    if (itemId != null ? !itemId.equals(that.itemId) : that.itemId != null) {
      return false;
    }
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (isCompleted != that.isCompleted) {
      return false;
    }
    return true;
  }

  /**
   * Must use the same fields as equals. Each listener adds 1 if set and 0 if not.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (itemId != null ? itemId.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    // The last term adds 1 for true, so two models that differ only in isCompleted get hash codes
    // exactly 1 apart, such as h and h + 1.
    result = 31 * result + (isCompleted ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists isTextUpdatedByUserAction along with the fields that decide equality, so a logged
    // model shows the whole row state.
    return "TaskModel_{" +
        "itemId=" + itemId +
        ", title=" + title +
        ", isCompleted=" + isCompleted +
        ", isTextUpdatedByUserAction=" + isTextUpdatedByUserAction() +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used whenever layout was not called, so the row inflates list_item_task.
    return R.layout.list_item_task;
  }
}
