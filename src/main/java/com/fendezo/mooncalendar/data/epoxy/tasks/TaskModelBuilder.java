/*
 * Declares the fluent calls for a task row: identity through the id overloads, layout and span
 * size, the four lifecycle and visibility listeners, and the row's attributes. TaskModel_
 * implements it and overrides each method to return TaskModel_, so a chain keeps the concrete
 * type.
 */
package com.fendezo.mooncalendar.data.epoxy.tasks;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * Chained setup for a task row. Every method returns the builder. The listener types name
 * TaskModel_ so that callbacks receive the concrete model and its holder.
 */
public interface TaskModelBuilder {
  TaskModelBuilder id(long id);

  TaskModelBuilder id(long id1, long id2);

  TaskModelBuilder id(CharSequence key);

  TaskModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TaskModelBuilder id(CharSequence key, long id);

  TaskModelBuilder id(Number... ids);

  TaskModelBuilder layout(int layoutRes);

  TaskModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TaskModelBuilder onBind(
      OnModelBoundListener<TaskModel_, TaskModel.Holder> listener);

  TaskModelBuilder onUnbind(
      OnModelUnboundListener<TaskModel_, TaskModel.Holder> listener);

  TaskModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskModel_, TaskModel.Holder> listener);

  TaskModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskModel_, TaskModel.Holder> listener);

  TaskModelBuilder itemId(String itemId);

  TaskModelBuilder title(String title);

  TaskModelBuilder isCompleted(boolean isCompleted);

  /**
   * TaskModel_ routes this flag through setTextUpdatedByUserAction and keeps it out of equals and
   * hashCode. Setting it alone therefore leaves the model equal to its previous build.
   */
  TaskModelBuilder isTextUpdatedByUserAction(boolean isTextUpdatedByUserAction);
}
