/*
 * Sets the chaining contract for MoonInfoModel_. Every method sets one thing on a row and returns
 * the builder for the next call: its title, forecast, symbol or type text, a lifecycle listener,
 * its Epoxy id, its layout or its span size.
 */
package com.fendezo.mooncalendar.data.epoxy.mooninfo;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface MoonInfoModelBuilder {
  MoonInfoModelBuilder onBind(OnModelBoundListener<MoonInfoModel_, MoonInfoModel.Holder> listener);

  MoonInfoModelBuilder onUnbind(
      OnModelUnboundListener<MoonInfoModel_, MoonInfoModel.Holder> listener);

  MoonInfoModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MoonInfoModel_, MoonInfoModel.Holder> listener);

  MoonInfoModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MoonInfoModel_, MoonInfoModel.Holder> listener);

  MoonInfoModelBuilder title(String title);

  MoonInfoModelBuilder forecast(String forecast);

  MoonInfoModelBuilder symbol(String symbol);

  MoonInfoModelBuilder type(String type);

  MoonInfoModelBuilder id(long id);

  MoonInfoModelBuilder id(@Nullable Number... ids);

  MoonInfoModelBuilder id(long id1, long id2);

  MoonInfoModelBuilder id(@Nullable CharSequence key);

  MoonInfoModelBuilder id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys);

  MoonInfoModelBuilder id(@Nullable CharSequence key, long id);

  MoonInfoModelBuilder layout(@LayoutRes int layoutRes);

  MoonInfoModelBuilder spanSizeOverride(
      @Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
