/*
 * Gives typed access to the activity_subscribe layout: a ConstraintLayout root with a close
 * ImageButton, five Buttons (intro, login, privacy policy, subscribe, terms and conditions) and
 * two TextViews for price and purchase header. inflate builds the views and hands them to bind,
 * which resolves the eight children in a fixed order. It returns an instance only when every child
 * is found; the first one not found produces an exception naming its resource.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendezo.mooncalendar.R;

/**
 * Binds activity_subscribe.
 */
public final class ActivitySubscribeBinding implements ViewBinding {
  /**
   * The top-level view of the layout, exposed through getRoot; the public fields all refer to
   * views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnIntro;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnPrivacyPolicy;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final Button btnTermsConditions;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPurchaseHeader;

  /**
   * Private, so instances only come from bind after all eight lookups have succeeded.
   */
  private ActivitySubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose, @NonNull Button btnIntro, @NonNull Button btnLogin, @NonNull Button btnPrivacyPolicy, @NonNull Button btnSubscribe, @NonNull Button btnTermsConditions, @NonNull TextView tvPrice, @NonNull TextView tvPurchaseHeader) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnIntro = btnIntro;
    this.btnLogin = btnLogin;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnSubscribe = btnSubscribe;
    this.btnTermsConditions = btnTermsConditions;
    this.tvPrice = tvPrice;
    this.tvPurchaseHeader = tvPurchaseHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root is returned, then attaches it only on
    // request; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it holds the id that was not found.
    // Checks run btnClose through tvPurchaseHeader in declaration order; if btnPrivacyPolicy and
    // tvPrice are both absent, the fourth check fails first and only btnPrivacyPolicy is named.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnIntro;
      Button btnIntro = ViewBindings.findChildViewById(rootView, id);
      if (btnIntro == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnPrivacyPolicy;
      Button btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.btnTermsConditions;
      Button btnTermsConditions = ViewBindings.findChildViewById(rootView, id);
      if (btnTermsConditions == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPurchaseHeader;
      TextView tvPurchaseHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseHeader == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires rootView to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivitySubscribeBinding((ConstraintLayout) rootView, btnClose, btnIntro, btnLogin, btnPrivacyPolicy, btnSubscribe, btnTermsConditions, tvPrice, tvPurchaseHeader);
    }
    // getResourceName gives the full package:type/entry form, so the message names the view, for
    // example ending in id/tvPrice, rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
