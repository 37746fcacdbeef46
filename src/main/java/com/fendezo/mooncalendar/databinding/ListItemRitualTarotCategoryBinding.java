/*
 * Binds the list_item_ritual_tarot_category layout, whose ConstraintLayout root holds a vertical
 * thumbnail image and a title. Both inflate overloads inflate the layout and hand the root to
 * bind. bind resolves the two children by ID and throws if either is missing. A successful bind
 * yields a binding whose fields never change.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class ListItemRitualTarotCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivThumbnailVertical;

  @NonNull
  public final TextView tvTitle;

  private ListItemRitualTarotCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivThumbnailVertical, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivThumbnailVertical = ivThumbnailVertical;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRitualTarotCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRitualTarotCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built. Attaching happens through addView,
    // so the same bind path runs either way. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.list_item_ritual_tarot_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRitualTarotCategoryBinding bind(@NonNull View rootView) {
    int id;
    // The thumbnail is searched first, so when both views are missing the error names
    // ivThumbnailVertical and the title is never looked up.
    missingId: {
      id = R.id.ivThumbnailVertical;
      ImageView ivThumbnailVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnailVertical == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root requires a ConstraintLayout at the top of the layout; another type throws
      // ClassCastException.
      return new ListItemRitualTarotCategoryBinding((ConstraintLayout) rootView, ivThumbnailVertical,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
