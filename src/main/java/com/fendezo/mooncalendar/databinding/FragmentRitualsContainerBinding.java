/*
 * Binds fragment_rituals_container. Its FrameLayout root contains two Buttons, a LinearLayout top
 * bar, a SearchView, a LinearLayout for category buttons, a TabLayout, a ViewPager and a TextView
 * bound as overlayProgressBar. Callers get an instance from inflate or bind; bind finds all eight
 * children in a fixed sequence and constructs the binding only when every one is found. The public
 * fields are therefore never null. Because the fields are final and set once, a binding holds the
 * views present at bind time and does not follow views added later.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fendezo.mooncalendar.R;

/**
 * Binds fragment_rituals_container.
 */
public final class FragmentRitualsContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnOpenTopBar;

  @NonNull
  public final Button btnRitualAdd;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final LinearLayout categoryButtonsContainer;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Declared as a TextView, so if the view under this ID were of another type, the assignment in
   * bind would fail with a ClassCastException.
   */
  @NonNull
  public final TextView overlayProgressBar;

  private FragmentRitualsContainerBinding(@NonNull FrameLayout rootView, @NonNull Button btnOpenTopBar, @NonNull Button btnRitualAdd, @NonNull LinearLayout topBar, @NonNull SearchView searchView, @NonNull LinearLayout categoryButtonsContainer, @NonNull TabLayout tabs, @NonNull ViewPager viewPager, @NonNull TextView overlayProgressBar) {
    this.rootView = rootView;
    this.btnOpenTopBar = btnOpenTopBar;
    this.btnRitualAdd = btnRitualAdd;
    this.topBar = topBar;
    this.searchView = searchView;
    this.categoryButtonsContainer = categoryButtonsContainer;
    this.tabs = tabs;
    this.viewPager = viewPager;
    this.overlayProgressBar = overlayProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRitualsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRitualsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the following addView does, and in that case parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_rituals_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRitualsContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup records its ID first. For instance, if tabs is absent, the block is left with
      // id equal to R.id.tabs, and viewPager and overlayProgressBar are never searched.
      id = R.id.btnOpenTopBar;
      Button btnOpenTopBar = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenTopBar == null) {
        break missingId;
      }

      id = R.id.btnRitualAdd;
      Button btnRitualAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnRitualAdd == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.categoryButtonsContainer;
      LinearLayout categoryButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryButtonsContainer == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This is the last lookup; the constructor call below is reached only after it succeeds.
      id = R.id.overlayProgressBar;
      TextView overlayProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (overlayProgressBar == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameters. Several parameters share a
      // type (two Buttons, two LinearLayouts), so a swap would still compile.
      return new FragmentRitualsContainerBinding((FrameLayout) rootView, btnOpenTopBar, btnRitualAdd, topBar, searchView, categoryButtonsContainer, tabs, viewPager, overlayProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resolved resource name of the first missing
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
