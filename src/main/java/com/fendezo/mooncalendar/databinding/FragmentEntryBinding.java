/*
 * Binds the entry editing layout: a RichEditor from the wasabeef richeditor library, a
 * LinearLayout named containerKeyboards and a NestedScrollView named keyboardStyling, all under a
 * ConstraintLayout root. inflate inflates R.layout.fragment_entry and delegates to bind. A missing
 * child makes bind throw an exception naming it. container is simply the root cast to its type, so
 * it is always the same object as getRoot().
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

import jp.wasabeef.richeditor.RichEditor;

public final class FragmentEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind sets it from the root rather than by ID.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerKeyboards;

  @NonNull
  public final RichEditor editor;

  @NonNull
  public final NestedScrollView keyboardStyling;

  private FragmentEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull LinearLayout containerKeyboards,
      @NonNull RichEditor editor, @NonNull NestedScrollView keyboardStyling) {
    this.rootView = rootView;
    this.container = container;
    this.containerKeyboards = containerKeyboards;
    this.editor = editor;
    this.keyboardStyling = keyboardStyling;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast comes before the first ID lookup and needs no break, since the root is always
      // present. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.containerKeyboards;
      LinearLayout containerKeyboards = ViewBindings.findChildViewById(rootView, id);
      if (containerKeyboards == null) {
        break missingId;
      }

      id = R.id.editor;
      RichEditor editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.keyboardStyling;
      NestedScrollView keyboardStyling = ViewBindings.findChildViewById(rootView, id);
      if (keyboardStyling == null) {
        break missingId;
      }

      return new FragmentEntryBinding((ConstraintLayout) rootView, container, containerKeyboards,
          editor, keyboardStyling);
    }
    // id is definitely assigned here because every break follows an assignment. It names the first
    // of containerKeyboards, editor or keyboardStyling that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
