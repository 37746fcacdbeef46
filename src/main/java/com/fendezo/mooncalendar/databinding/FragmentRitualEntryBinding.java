/*
 * Binds fragment_ritual_entry, exposing an EditText, a RichEditor, a LinearLayout keyboard
 * container and a NestedScrollView under a ConstraintLayout root. The static inflate methods build
 * the view tree and pass it to bind. bind finds the four children in turn and either constructs
 * the binding or throws, naming the absent ID.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.wasabeef.richeditor.RichEditor;
import com.fendezo.mooncalendar.R;

/**
 * Binds fragment_ritual_entry.
 */
public final class FragmentRitualEntryBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other fields are all views found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerKeyboards;

  @NonNull
  public final RichEditor editor;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final NestedScrollView keyboardStyling;

  private FragmentRitualEntryBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout containerKeyboards, @NonNull RichEditor editor, @NonNull EditText etTitle, @NonNull NestedScrollView keyboardStyling) {
    this.rootView = rootView;
    this.containerKeyboards = containerKeyboards;
    this.editor = editor;
    this.etTitle = etTitle;
    this.keyboardStyling = keyboardStyling;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRitualEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRitualEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; the explicit addView below attaches only when
    // asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_ritual_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRitualEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is containerKeyboards, editor, etTitle, keyboardStyling. If both etTitle
      // and keyboardStyling are absent, the break happens at etTitle and only that name is
      // reported.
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

      id = R.id.etTitle;
      EditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.keyboardStyling;
      NestedScrollView keyboardStyling = ViewBindings.findChildViewById(rootView, id);
      if (keyboardStyling == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException rather than the missing-ID error.
      return new FragmentRitualEntryBinding((ConstraintLayout) rootView, containerKeyboards, editor, etTitle, keyboardStyling);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name from getResourceName lets the message identify which view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
