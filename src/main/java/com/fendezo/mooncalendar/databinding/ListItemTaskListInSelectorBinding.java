/*
 * Binds list_item_task_list_in_selector, a FrameLayout root holding a button and a checkmark
 * image. Both inflate overloads inflate the layout and call bind. bind resolves the two children
 * by ID in turn and throws if either is absent, naming the first missing ID.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class ListItemTaskListInSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ImageView ivCheckmark;

  private ListItemTaskListInSelectorBinding(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull ImageView ivCheckmark) {
    this.rootView = rootView;
    this.button = button;
    this.ivCheckmark = ivCheckmark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaskListInSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaskListInSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the explicit addView keeps attachment optional, and
    // it throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_task_list_in_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaskListInSelectorBinding bind(@NonNull View rootView) {
    int id;
    // button is looked up first; if it is missing, id still holds R.id.button and the checkmark is
    // never searched.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.ivCheckmark;
      ImageView ivCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckmark == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; another root type throws ClassCastException
      // even though both children were found.
      return new ListItemTaskListInSelectorBinding((FrameLayout) rootView, button, ivCheckmark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
