/*
 * Keeps typed references to the views of the fragment_task_edit layout: the root LinearLayout, a
 * date button and date text, title and description fields, a progress bar and a task-list selector
 * layout. inflate builds the layout and passes its root to bind. bind looks up the six views by id
 * in a fixed order and fails on the first one that is absent. A binding can only be made through
 * bind, because the constructor is private.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendezo.mooncalendar.R;

/**
 * Binds fragment_task_edit.
 */
public final class FragmentTaskEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDate;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout taskListSelector;

  @NonNull
  public final TextView tvDate;

  private FragmentTaskEditBinding(@NonNull LinearLayout rootView, @NonNull Button btnDate, @NonNull EditText etDescription, @NonNull EditText etTitle, @NonNull ProgressBar progressBar, @NonNull LinearLayout taskListSelector, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.btnDate = btnDate;
    this.etDescription = etDescription;
    this.etTitle = etTitle;
    this.progressBar = progressBar;
    this.taskListSelector = taskListSelector;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaskEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, but the root is not attached to it here.
    // With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_task_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTaskEditBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so when a lookup returns null, the break leaves id
    // naming that view. Views later in the order are not checked.
    missingId: {
      id = R.id.btnDate;
      Button btnDate = ViewBindings.findChildViewById(rootView, id);
      if (btnDate == null) {
        break missingId;
      }

      id = R.id.etDescription;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.taskListSelector;
      LinearLayout taskListSelector = ViewBindings.findChildViewById(rootView, id);
      if (taskListSelector == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentTaskEditBinding((LinearLayout) rootView, btnDate, etDescription, etTitle, progressBar, taskListSelector, tvDate);
    }
    // getResourceName turns the int id into its full resource name for the message, so a missing
    // title field is reported by a name ending in id/etTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
