/*
 * Binds the list_item_task layout, whose root is a SwipeRevealLayout holding delete and more image
 * buttons, a checkbox, a LinearLayout container and an editable title. Both inflate overloads
 * funnel into bind, which finds the five children by ID and throws on the first missing one. The
 * root itself is exposed twice, through getRoot and through the swipeRevealLayout field, and both
 * refer to the same object.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.fendezo.mooncalendar.R;

public final class ListItemTaskBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnMore;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText etTitle;

  /**
   * Same instance as rootView: bind takes it from the cast root rather than searching for it by
   * ID.
   */
  @NonNull
  public final SwipeRevealLayout swipeRevealLayout;

  private ListItemTaskBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull ImageButton btnDelete, @NonNull ImageButton btnMore, @NonNull CheckBox checkbox,
      @NonNull LinearLayout container, @NonNull EditText etTitle,
      @NonNull SwipeRevealLayout swipeRevealLayout) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnMore = btnMore;
    this.checkbox = checkbox;
    this.container = container;
    this.etTitle = etTitle;
    this.swipeRevealLayout = swipeRevealLayout;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView keeps layout params from the
    // parent while letting bind run on the item root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTaskBinding bind(@NonNull View rootView) {
    int id;
    // The five searches run in field order from btnDelete to etTitle. A missing view stops the
    // chain and leaves its ID in id for the error message; for example, with no checkbox,
    // container and etTitle are never looked up.
    missingId: {
      id = R.id.btnDelete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnMore;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      // The root view is the swipe layout itself, so it is cast rather than found by ID; a root of
      // any other type throws ClassCastException.
      SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) rootView;

      return new ListItemTaskBinding((SwipeRevealLayout) rootView, btnDelete, btnMore, checkbox,
          container, etTitle, swipeRevealLayout);
    }
    // The resource name of the last ID tried goes into the message, which makes the absent view
    // identifiable by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
