/*
 * Binds the fragment_journal_entry layout, giving callers direct access to its RichEditor, a
 * LinearLayout keyboard container, a NestedScrollView, a FrameLayout overlay and a ToggleButton,
 * all under a ConstraintLayout root. An instance can only be built through inflate or bind. bind
 * checks the five child IDs in a fixed order before it calls the private constructor, so every
 * field of a returned binding refers to a view that was found.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.wasabeef.richeditor.RichEditor;
import com.fendezo.mooncalendar.R;

/**
 * Binds fragment_journal_entry.
 */
public final class FragmentJournalEntryBinding implements ViewBinding {
  /**
   * Exposed to callers only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerKeyboards;

  @NonNull
  public final RichEditor editor;

  @NonNull
  public final NestedScrollView keyboardStyling;

  @NonNull
  public final FrameLayout overlayProgressBar;

  @NonNull
  public final ToggleButton togglePeriodEntry;

  private FragmentJournalEntryBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout containerKeyboards, @NonNull RichEditor editor, @NonNull NestedScrollView keyboardStyling, @NonNull FrameLayout overlayProgressBar, @NonNull ToggleButton togglePeriodEntry) {
    this.rootView = rootView;
    this.containerKeyboards = containerKeyboards;
    this.editor = editor;
    this.keyboardStyling = keyboardStyling;
    this.overlayProgressBar = overlayProgressBar;
    this.togglePeriodEntry = togglePeriodEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJournalEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJournalEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never adds root to parent itself; parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_journal_entry, parent, false);
    // When this is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJournalEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step assigns id first, so at the break it holds the first ID that failed. For
      // example, if editor is present but keyboardStyling is absent, the message names
      // keyboardStyling.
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

      id = R.id.overlayProgressBar;
      FrameLayout overlayProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (overlayProgressBar == null) {
        break missingId;
      }

      id = R.id.togglePeriodEntry;
      ToggleButton togglePeriodEntry = ViewBindings.findChildViewById(rootView, id);
      if (togglePeriodEntry == null) {
        break missingId;
      }

      // This line is reached only after all five lookups succeed; the root cast fails if the
      // layout's root is not a ConstraintLayout.
      return new FragmentJournalEntryBinding((ConstraintLayout) rootView, containerKeyboards, editor, keyboardStyling, overlayProgressBar, togglePeriodEntry);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
