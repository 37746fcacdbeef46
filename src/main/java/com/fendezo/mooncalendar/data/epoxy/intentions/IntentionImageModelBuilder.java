/*
 * Declares the chainable setters for the intention image list item model. Each method returns the
 * builder, so the id, layout, span size, lifecycle listeners and image value can be set in one
 * expression. Listener types are tied to IntentionImageModel_ and its Holder, so callbacks receive
 * that exact model and holder.
 */
package com.fendezo.mooncalendar.data.epoxy.intentions;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface IntentionImageModelBuilder {

  IntentionImageModelBuilder id(CharSequence key);

  IntentionImageModelBuilder id(long id);

  IntentionImageModelBuilder id(long id1, long id2);

  IntentionImageModelBuilder id(CharSequence key, long id);

  IntentionImageModelBuilder id(CharSequence key, CharSequence... otherKeys);

  IntentionImageModelBuilder id(Number... ids);

  IntentionImageModelBuilder layout(int layoutRes);

  IntentionImageModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  IntentionImageModelBuilder onBind(
      OnModelBoundListener<IntentionImageModel_, IntentionImageModel.Holder> onModelBoundListener);

  IntentionImageModelBuilder onUnbind(
      OnModelUnboundListener<IntentionImageModel_, IntentionImageModel.Holder> onModelUnboundListener
  );

  IntentionImageModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IntentionImageModel_, IntentionImageModel.Holder> onModelVisibilityStateChangedListener
  );

  IntentionImageModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<IntentionImageModel_, IntentionImageModel.Holder> onModelVisibilityChangedListener
  );

  /**
   * The only data setter on this builder. It takes the image as a String, and nothing shown here
   * limits that value's format.
   */
  IntentionImageModelBuilder image(String image);
}
