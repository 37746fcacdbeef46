/*
 * Binds the toolbar_fragment_calendar layout, whose root is an AppCompat Toolbar holding backwards
 * and forwards image buttons, a today button and a year Spinner. The inflate overloads inflate the
 * layout and hand its root to bind. bind finds the four children by ID and throws on the first
 * missing one. The toolbar field and getRoot return the same Toolbar instance.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class ToolbarFragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton backwardsButton;

  @NonNull
  public final Button btnToday;

  @NonNull
  public final ImageButton forwardsButton;

  @NonNull
  public final Spinner selectorYear;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarFragmentCalendarBinding(@NonNull Toolbar rootView,
      @NonNull ImageButton backwardsButton, @NonNull Button btnToday,
      @NonNull ImageButton forwardsButton, @NonNull Spinner selectorYear,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backwardsButton = backwardsButton;
    this.btnToday = btnToday;
    this.forwardsButton = forwardsButton;
    this.selectorYear = selectorYear;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarFragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarFragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.toolbar_fragment_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarFragmentCalendarBinding bind(@NonNull View rootView) {
    int id;
    // Two IDs use underscores (backwards_button, forwards_button) while the fields are camel case,
    // so an ID renamed in the layout must also change its R.id reference here. Lookups run
    // backwards, today, forwards, year; without btnToday, for example, the error names it and
    // forwards_button is never searched.
    missingId: {
      id = R.id.backwards_button;
      ImageButton backwardsButton = ViewBindings.findChildViewById(rootView, id);
      if (backwardsButton == null) {
        break missingId;
      }

      id = R.id.btnToday;
      Button btnToday = ViewBindings.findChildViewById(rootView, id);
      if (btnToday == null) {
        break missingId;
      }

      id = R.id.forwards_button;
      ImageButton forwardsButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardsButton == null) {
        break missingId;
      }

      id = R.id.selectorYear;
      Spinner selectorYear = ViewBindings.findChildViewById(rootView, id);
      if (selectorYear == null) {
        break missingId;
      }

      // The root is the toolbar itself, so it is cast instead of searched for; a root that is not
      // a Toolbar throws ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarFragmentCalendarBinding((Toolbar) rootView, backwardsButton, btnToday,
          forwardsButton, selectorYear, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
