/*
 * Binds a Toolbar root and its two Button children, back and done, into final public fields. The
 * one-argument inflate delegates to the three-argument one with no parent, which inflates the
 * layout and calls bind. bind resolves each child by id and throws if one is absent. The toolbar
 * field refers to the root itself.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class ToolbarFragmentTaskEditBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.appcompat.widget.Toolbar rootView;

  @androidx.annotation.NonNull
  public final android.widget.Button btnBack;

  @androidx.annotation.NonNull
  public final android.widget.Button btnDone;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  private ToolbarFragmentTaskEditBinding(@androidx.annotation.NonNull androidx.appcompat.widget.Toolbar rootView,
      @androidx.annotation.NonNull android.widget.Button btnBack,
      @androidx.annotation.NonNull android.widget.Button btnDone,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDone = btnDone;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.appcompat.widget.Toolbar getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ToolbarFragmentTaskEditBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ToolbarFragmentTaskEditBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets a given parent supply layout params; a true
    // attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.toolbar_fragment_task_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ToolbarFragmentTaskEditBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the id it was seeking, so the error names
    // that child; btnDone is only looked up after btnBack is found.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not an androidx Toolbar
      // throws ClassCastException here.
      Toolbar toolbar = (Toolbar) rootView;

      return new ToolbarFragmentTaskEditBinding((Toolbar) rootView, btnBack, btnDone, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
