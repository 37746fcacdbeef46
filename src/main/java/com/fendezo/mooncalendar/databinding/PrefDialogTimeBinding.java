/*
 * Wraps the pref_dialog_time layout, whose only view is a TimePicker. bind checks the root for
 * null and casts it, then stores the same TimePicker as both rootView and the edit field, with no
 * ID searches.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendezo.mooncalendar.R;

public final class PrefDialogTimeBinding implements ViewBinding {
  @NonNull
  private final TimePicker rootView;

  @NonNull
  public final TimePicker edit;

  private PrefDialogTimeBinding(@NonNull TimePicker rootView, @NonNull TimePicker edit) {
    this.rootView = rootView;
    this.edit = edit;
  }

  @Override
  @NonNull
  public TimePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefDialogTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefDialogTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays unattached so bind gets the TimePicker root; the explicit addView attaches
    // it only when asked and throws on a null parent.
    View root = inflater.inflate(R.layout.pref_dialog_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefDialogTimeBinding bind(@NonNull View rootView) {
    // Fails early with a NullPointerException naming rootView instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TimePicker or this cast throws ClassCastException; edit is the same
    // object as rootView.
    TimePicker edit = (TimePicker) rootView;

    return new PrefDialogTimeBinding((TimePicker) rootView, edit);
  }
}
