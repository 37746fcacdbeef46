/*
 * Binds a widget layout whose root is a LinearLayout, exposing it as container and through
 * getRoot, together with an ImageView and five TextViews: tvMoonPhase, tvNextFullMoon,
 * tvPhasePercent, tvSign and tvWaxWayne. The inflate overloads load the layout and call bind,
 * which casts the root and then looks up each child by id, stopping with an error at the first one
 * missing. All fields are final, so a binding always refers to the one set of views found at bind
 * time.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class WidgetBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root instead of finding a child with this id.
   */
  @androidx.annotation.NonNull
  public final android.widget.LinearLayout container;

  @androidx.annotation.NonNull
  public final android.widget.ImageView ivMoonPhase;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvMoonPhase;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvNextFullMoon;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvPhasePercent;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvSign;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvWaxWayne;

  private WidgetBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull android.widget.LinearLayout container,
      @androidx.annotation.NonNull android.widget.ImageView ivMoonPhase,
      @androidx.annotation.NonNull android.widget.TextView tvMoonPhase,
      @androidx.annotation.NonNull android.widget.TextView tvNextFullMoon,
      @androidx.annotation.NonNull android.widget.TextView tvPhasePercent,
      @androidx.annotation.NonNull android.widget.TextView tvSign,
      @androidx.annotation.NonNull android.widget.TextView tvWaxWayne) {
    this.rootView = rootView;
    this.container = container;
    this.ivMoonPhase = ivMoonPhase;
    this.tvMoonPhase = tvMoonPhase;
    this.tvNextFullMoon = tvNextFullMoon;
    this.tvPhasePercent = tvPhasePercent;
    this.tvSign = tvSign;
    this.tvWaxWayne = tvWaxWayne;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static WidgetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static WidgetBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the LinearLayout root, which bind needs for its
    // cast; a true attachToParent then adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static WidgetBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup and sets no id, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-id error.
      LinearLayout container = (LinearLayout) rootView;

      // Six lookups follow in field order, each writing id before its check; e.g. with tvSign
      // absent, the first four succeed, id is R.id.tvSign at the break, and tvWaxWayne is never
      // looked up.
      id = R.id.ivMoonPhase;
      ImageView ivMoonPhase = ViewBindings.findChildViewById(rootView, id);
      if (ivMoonPhase == null) {
        break missingId;
      }

      id = R.id.tvMoonPhase;
      TextView tvMoonPhase = ViewBindings.findChildViewById(rootView, id);
      if (tvMoonPhase == null) {
        break missingId;
      }

      id = R.id.tvNextFullMoon;
      TextView tvNextFullMoon = ViewBindings.findChildViewById(rootView, id);
      if (tvNextFullMoon == null) {
        break missingId;
      }

      id = R.id.tvPhasePercent;
      TextView tvPhasePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPhasePercent == null) {
        break missingId;
      }

      id = R.id.tvSign;
      TextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tvWaxWayne;
      TextView tvWaxWayne = ViewBindings.findChildViewById(rootView, id);
      if (tvWaxWayne == null) {
        break missingId;
      }

      return new WidgetBinding((LinearLayout) rootView, container, ivMoonPhase, tvMoonPhase,
          tvNextFullMoon, tvPhasePercent, tvSign, tvWaxWayne);
    }
    // Runs only after a break, so id is always set here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
