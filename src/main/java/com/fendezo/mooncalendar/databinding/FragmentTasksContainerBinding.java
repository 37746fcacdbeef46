/*
 * Keeps typed references to the views of fragment_tasks_container: three buttons, a progress bar,
 * a TabLayout, a ViewPager, a HorizontalScrollView and two inner LinearLayouts, under a
 * LinearLayout root. inflate creates the layout, and bind resolves the nine views by id once, in
 * declaration order. The first id that is not found aborts the whole binding with a
 * NullPointerException that names it. Callers then use the public final fields instead of calling
 * findViewById again.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fendezo.mooncalendar.R;

/**
 * Binds fragment_tasks_container.
 */
public final class FragmentTasksContainerBinding implements ViewBinding {
  /**
   * This field is private and returned through getRoot, which narrows ViewBinding's View return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOpenTopBar;

  @NonNull
  public final Button btnTaskAdd;

  @NonNull
  public final Button btnTasksDeleteCompleted;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final LinearLayout taskListsContainer;

  @NonNull
  public final HorizontalScrollView taskListsScrollView;

  @NonNull
  public final ViewPager viewPager;

  private FragmentTasksContainerBinding(@NonNull LinearLayout rootView, @NonNull Button btnOpenTopBar, @NonNull Button btnTaskAdd, @NonNull Button btnTasksDeleteCompleted, @NonNull LinearLayout container, @NonNull ProgressBar progressBar, @NonNull TabLayout tabs, @NonNull LinearLayout taskListsContainer, @NonNull HorizontalScrollView taskListsScrollView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnOpenTopBar = btnOpenTopBar;
    this.btnTaskAdd = btnTaskAdd;
    this.btnTasksDeleteCompleted = btnTasksDeleteCompleted;
    this.container = container;
    this.progressBar = progressBar;
    this.tabs = tabs;
    this.taskListsContainer = taskListsContainer;
    this.taskListsScrollView = taskListsScrollView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so inflate returns the layout's own root
    // rather than the parent, and bind searches that root.
    View root = inflater.inflate(R.layout.fragment_tasks_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksContainerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, while id
    // keeps the last id that was tried.
    missingId: {
      id = R.id.btnOpenTopBar;
      Button btnOpenTopBar = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenTopBar == null) {
        break missingId;
      }

      id = R.id.btnTaskAdd;
      Button btnTaskAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskAdd == null) {
        break missingId;
      }

      id = R.id.btnTasksDeleteCompleted;
      Button btnTasksDeleteCompleted = ViewBindings.findChildViewById(rootView, id);
      if (btnTasksDeleteCompleted == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.taskListsContainer;
      LinearLayout taskListsContainer = ViewBindings.findChildViewById(rootView, id);
      if (taskListsContainer == null) {
        break missingId;
      }

      id = R.id.taskListsScrollView;
      HorizontalScrollView taskListsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (taskListsScrollView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // viewPager is checked last, so a layout missing several views reports the earliest one in
      // this order; for example, btnOpenTopBar is reported before viewPager.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This is reached only after all nine lookups succeed. The cast throws ClassCastException if
      // the layout's root is another type.
      return new FragmentTasksContainerBinding((LinearLayout) rootView, btnOpenTopBar, btnTaskAdd, btnTasksDeleteCompleted, container, progressBar, tabs, taskListsContainer, taskListsScrollView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name derived from the id, so a layout edit that drops or
    // renames a view fails here at bind time, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
