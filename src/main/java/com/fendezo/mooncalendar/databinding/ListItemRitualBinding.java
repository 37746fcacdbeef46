/*
 * Holds typed references to the views of the list_item_ritual layout: a ConstraintLayout root with
 * a thumbnail image, a toggle button and two text views. Callers either inflate the layout through
 * one of the inflate overloads or pass an existing root to bind. Both paths end in bind, which
 * looks up each required child by ID and throws as soon as one is absent. The fields are final and
 * set once in the private constructor, so a binding stays tied to the single view tree it was
 * built from.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class ListItemRitualBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivThumbnailVertical;

  @NonNull
  public final ToggleButton toggleButton;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvTitle;

  private ListItemRitualBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivThumbnailVertical, @NonNull ToggleButton toggleButton,
      @NonNull TextView tvAuthor, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivThumbnailVertical = ivThumbnailVertical;
    this.toggleButton = toggleButton;
    this.tvAuthor = tvAuthor;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no container from which to build layout params,
   * and nothing is attached.
   */
  @NonNull
  public static ListItemRitualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRitualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent is still used to build
    // layout params while the add happens explicitly below; attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.list_item_ritual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRitualBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this block leaves id
    // naming the first missing view. For example, if no toggleButton is found, the message names
    // R.id.toggleButton and tvAuthor and tvTitle are never searched.
    missingId: {
      id = R.id.ivThumbnailVertical;
      ImageView ivThumbnailVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnailVertical == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      ToggleButton toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ListItemRitualBinding((ConstraintLayout) rootView, ivThumbnailVertical,
          toggleButton, tvAuthor, tvTitle);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception shows a
    // readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
