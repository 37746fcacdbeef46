/*
 * Binds toolbar_fragment_calendar_settings, an AppCompat Toolbar root holding a back image button
 * and a disconnect button. Inflation and binding converge in bind, which finds both buttons by ID
 * and throws, naming the first missing one. bind then reuses the root itself as the toolbar field.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class ToolbarFragmentCalendarSettingsBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarFragmentCalendarSettingsBinding(@NonNull Toolbar rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnDisconnect, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDisconnect = btnDisconnect;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarFragmentCalendarSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarFragmentCalendarSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only, and the explicit addView attaches it on request; a
    // null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.toolbar_fragment_calendar_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarFragmentCalendarSettingsBinding bind(@NonNull View rootView) {
    int id;
    // btnBack is searched first; when it is absent, id still holds R.id.btnBack and btnDisconnect
    // is skipped.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDisconnect;
      Button btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      // The root is cast rather than found by ID, so toolbar and getRoot share one instance; a
      // non-Toolbar root throws ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarFragmentCalendarSettingsBinding((Toolbar) rootView, btnBack, btnDisconnect,
          toolbar);
    }
    // getResourceName converts the last ID tried into its resource name, so the exception
    // identifies the absent view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
