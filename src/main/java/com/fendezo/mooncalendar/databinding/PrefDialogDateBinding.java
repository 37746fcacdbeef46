/*
 * Wraps the pref_dialog_date layout, whose only view is a DatePicker. bind performs no ID lookups:
 * it checks the root for null, casts it and stores the same DatePicker as both rootView and the
 * edit field.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fendezo.mooncalendar.R;

public final class PrefDialogDateBinding implements ViewBinding {
  @NonNull
  private final DatePicker rootView;

  @NonNull
  public final DatePicker edit;

  private PrefDialogDateBinding(@NonNull DatePicker rootView, @NonNull DatePicker edit) {
    this.rootView = rootView;
    this.edit = edit;
  }

  @Override
  @NonNull
  public DatePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefDialogDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefDialogDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays unattached so bind receives the DatePicker root; addView then attaches it on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.pref_dialog_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefDialogDateBinding bind(@NonNull View rootView) {
    // Fails early with a NullPointerException naming rootView instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException unless the root is a DatePicker; edit and getRoot return the same
    // instance.
    DatePicker edit = (DatePicker) rootView;

    return new PrefDialogDateBinding((DatePicker) rootView, edit);
  }
}
