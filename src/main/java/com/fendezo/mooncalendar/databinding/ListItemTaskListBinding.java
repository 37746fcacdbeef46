/*
 * Wraps the list_item_task_list layout, whose whole tree is a single CheckBox. The inflate
 * overloads pass the inflated root to bind, which needs no ID lookups and exposes that one view
 * both through getRoot and as the checkbox field.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendezo.mooncalendar.R;

public final class ListItemTaskListBinding implements ViewBinding {
  @NonNull
  private final CheckBox rootView;

  @NonNull
  public final CheckBox checkbox;

  private ListItemTaskListBinding(@NonNull CheckBox rootView, @NonNull CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public CheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaskListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaskListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params; attaching waits for addView so bind
    // always receives the CheckBox root itself.
    View root = inflater.inflate(R.layout.list_item_task_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaskListBinding bind(@NonNull View rootView) {
    // The explicit check throws a NullPointerException naming rootView instead of failing later at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException unless the root is a CheckBox; on success, checkbox and
    // rootView are the same object.
    CheckBox checkbox = (CheckBox) rootView;

    return new ListItemTaskListBinding((CheckBox) rootView, checkbox);
  }
}
