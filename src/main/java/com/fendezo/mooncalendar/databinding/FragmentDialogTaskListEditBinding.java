/*
 * Binds the task list edit dialog layout: a title field, save, cancel and delete buttons, a
 * progress bar, and two LinearLayout containers named for colors. inflate inflates
 * R.layout.fragment_dialog_task_list_edit and passes the root to bind. bind resolves seven
 * children by ID in declaration order and throws with the name of the first missing one. The
 * container field is not looked up; it is the root view itself, so container and getRoot() return
 * the same LinearLayout.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class FragmentDialogTaskListEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomContainerColors;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout topContainerColors;

  /**
   * bind passes the same object as both rootView and container.
   */
  private FragmentDialogTaskListEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomContainerColors, @NonNull Button btnCancel,
      @NonNull Button btnDelete, @NonNull Button btnSave, @NonNull LinearLayout container,
      @NonNull EditText etTitle, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout topContainerColors) {
    this.rootView = rootView;
    this.bottomContainerColors = bottomContainerColors;
    this.btnCancel = btnCancel;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.container = container;
    this.etTitle = etTitle;
    this.progressBar = progressBar;
    this.topContainerColors = topContainerColors;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogTaskListEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogTaskListEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflated root. If attachToParent is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dialog_task_list_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogTaskListEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup so that a break leaves it pointing at the view that
    // failed. For example, if btnDelete is absent, btnCancel's lookup has already succeeded and
    // the message names btnDelete.
    missingId: {
      id = R.id.bottomContainerColors;
      LinearLayout bottomContainerColors = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainerColors == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The root doubles as container, so no ID check applies here and id still holds btnSave's
      // ID. A root that is not a LinearLayout fails with ClassCastException at this cast.
      LinearLayout container = (LinearLayout) rootView;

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

      id = R.id.topContainerColors;
      LinearLayout topContainerColors = ViewBindings.findChildViewById(rootView, id);
      if (topContainerColors == null) {
        break missingId;
      }

      return new FragmentDialogTaskListEditBinding((LinearLayout) rootView, bottomContainerColors,
          btnCancel, btnDelete, btnSave, container, etTitle, progressBar, topContainerColors);
    }
    // getResourceName converts the stored ID into its full resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
