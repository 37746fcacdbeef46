/*
 * Declares the chainable setters for the intention goal list item model. Every method returns the
 * builder, so a caller can set an id, layout, span size, lifecycle listeners and the row's data in
 * one expression before adding the model to a controller. IntentionGoalModel_ implements this
 * interface and narrows each return type to itself.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.Date;

public interface IntentionGoalModelBuilder {

  IntentionGoalModelBuilder id(CharSequence key);

  IntentionGoalModelBuilder id(long id);

  IntentionGoalModelBuilder id(long id1, long id2);

  IntentionGoalModelBuilder id(CharSequence key, long id);

  /**
   * The id overloads let a stable Epoxy id be built from strings, numbers or a mix of both. Epoxy
   * uses that id to match the same row across list updates.
   */
  IntentionGoalModelBuilder id(CharSequence key, CharSequence... otherKeys);

  IntentionGoalModelBuilder id(Number... ids);

  IntentionGoalModelBuilder layout(int layoutRes);

  IntentionGoalModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  IntentionGoalModelBuilder onBind(
      OnModelBoundListener<IntentionGoalModel_, IntentionGoalModel.Holder> onModelBoundListener);

  IntentionGoalModelBuilder onUnbind(
      OnModelUnboundListener<IntentionGoalModel_, IntentionGoalModel.Holder> onModelUnboundListener
  );

  IntentionGoalModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IntentionGoalModel_, IntentionGoalModel.Holder> onModelVisibilityStateChangedListener
  );

  IntentionGoalModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<IntentionGoalModel_, IntentionGoalModel.Holder> onModelVisibilityChangedListener
  );

  /**
   * itemId, intentionId, title, isDone and date hold the goal row's content. IntentionGoalModel_
   * compares each of them in equals.
   */
  IntentionGoalModelBuilder itemId(String itemId);

  IntentionGoalModelBuilder intentionId(String intentionId);

  IntentionGoalModelBuilder title(String title);

  IntentionGoalModelBuilder isDone(boolean isDone);

  IntentionGoalModelBuilder date(Date date);
}
