/*
 * Gives typed access to the fragment_today_container layout: an add button, a tab bar and a
 * ViewPager under a ConstraintLayout root. inflate builds the tree and passes it to bind, which
 * checks the three children in the order button, tabs, pager and builds the wrapper only if none
 * is missing. The views are only referenced here; pairing the tabs with the pager is left to the
 * caller.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fendezo.mooncalendar.R;

public final class FragmentTodayContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCalendarEventAdd;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  private FragmentTodayContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCalendarEventAdd, @NonNull TabLayout tabs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnCalendarEventAdd = btnCalendarEventAdd;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTodayContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTodayContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; addView below does the attaching and dereferences
    // parent, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_today_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTodayContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id naming the absent view, so only
    // the first missing one is reported even if several are absent.
    missingId: {
      id = R.id.btnCalendarEventAdd;
      Button btnCalendarEventAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendarEventAdd == null) {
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

      // The root cast runs last, after all three lookups have succeeded.
      return new FragmentTodayContainerBinding((ConstraintLayout) rootView, btnCalendarEventAdd,
          tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
