/*
 * Declares the chainable calls that build a task list header model: ids, layout, span size, the
 * four listener hooks and the date label. Each call returns the builder, so calls can be joined in
 * one expression. TaskListHeaderModel_ implements it and narrows each return to itself.
 */
package com.fendezo.mooncalendar.data.epoxy.tasks;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * The id overloads accept numbers, text keys or mixes of both for the model's identity.
 */
public interface TaskListHeaderModelBuilder {
  TaskListHeaderModelBuilder id(long id);

  TaskListHeaderModelBuilder id(long id1, long id2);

  TaskListHeaderModelBuilder id(CharSequence key);

  TaskListHeaderModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TaskListHeaderModelBuilder id(CharSequence key, long id);

  TaskListHeaderModelBuilder id(Number... ids);

  TaskListHeaderModelBuilder layout(int layoutRes);

  TaskListHeaderModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

  TaskListHeaderModelBuilder onBind(
      OnModelBoundListener<TaskListHeaderModel_, TaskListHeaderModel.Holder> listener);

  TaskListHeaderModelBuilder onUnbind(
      OnModelUnboundListener<TaskListHeaderModel_, TaskListHeaderModel.Holder> listener);

  TaskListHeaderModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TaskListHeaderModel_, TaskListHeaderModel.Holder> listener);

  TaskListHeaderModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TaskListHeaderModel_, TaskListHeaderModel.Holder> listener);

  /**
   * Sets the one data value this header carries.
   */
  TaskListHeaderModelBuilder dateLabel(String dateLabel);
}
