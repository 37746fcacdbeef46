/*
 * Wraps a layout whose root is itself the only bound view, a Toolbar, exposed both as toolbar and
 * through getRoot. The inflate overloads load the layout and pass the root to bind, which only
 * checks it for null and casts it, so a root of any other type fails with ClassCastException.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendezo.mooncalendar.R;

public final class ToolbarFragmentSettingsBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.appcompat.widget.Toolbar rootView;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  private ToolbarFragmentSettingsBinding(
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar rootView) {
    this.rootView = rootView;
    // No child lookup happens here, so toolbar is the same object as rootView.
    this.toolbar = rootView;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.appcompat.widget.Toolbar getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ToolbarFragmentSettingsBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ToolbarFragmentSettingsBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since the view is added to it by hand instead
    // of by the inflater.
    View root = inflater.inflate(R.layout.toolbar_fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ToolbarFragmentSettingsBinding bind(@androidx.annotation.NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToolbarFragmentSettingsBinding((androidx.appcompat.widget.Toolbar) rootView);
  }
}
