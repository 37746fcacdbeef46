/*
 * Wraps the list_item_task_list_header layout, which consists of one TextView. Inflation goes
 * through bind, which performs no ID searches. The root TextView is reused as the tvDate field, so
 * getRoot and tvDate return the same view.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendezo.mooncalendar.R;

public final class ListItemTaskListHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvDate;

  private ListItemTaskListHeaderBinding(@NonNull TextView rootView, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaskListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaskListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and then adds the view explicitly, so bind always gets the TextView
    // root; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_task_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaskListHeaderBinding bind(@NonNull View rootView) {
    // The null check fails with a message naming rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must itself be a TextView, or this cast throws ClassCastException; tvDate is only
    // another reference to rootView.
    TextView tvDate = (TextView) rootView;

    return new ListItemTaskListHeaderBinding((TextView) rootView, tvDate);
  }
}
