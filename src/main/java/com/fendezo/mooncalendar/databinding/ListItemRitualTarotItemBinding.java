/*
 * Binds the list_item_ritual_tarot_item layout: a ConstraintLayout root containing a Barrier,
 * horizontal and vertical thumbnails, and a title. Inflation and binding share one path. bind
 * resolves each of the four children by ID in a fixed order and throws on the first one that is
 * absent. The Barrier is bound like the visible views, so the layout must keep its ID for bind to
 * succeed.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class ListItemRitualTarotItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required just like the visible children: if the barrier loses its ID in the layout, bind
   * throws even though nothing visible is missing.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView ivThumbnailHorizontal;

  @NonNull
  public final ImageView ivThumbnailVertical;

  @NonNull
  public final TextView tvTitle;

  private ListItemRitualTarotItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ImageView ivThumbnailHorizontal,
      @NonNull ImageView ivThumbnailVertical, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.ivThumbnailHorizontal = ivThumbnailHorizontal;
    this.ivThumbnailVertical = ivThumbnailVertical;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemRitualTarotItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemRitualTarotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.list_item_ritual_tarot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemRitualTarotItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run barrier, horizontal thumbnail, vertical thumbnail, then title. id keeps the last
    // one tried, so the exception reports the first gap in that order; for example, a missing
    // horizontal thumbnail is reported even if the title is also missing.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.ivThumbnailHorizontal;
      ImageView ivThumbnailHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnailHorizontal == null) {
        break missingId;
      }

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

      // The root must be a ConstraintLayout for this cast to succeed; otherwise ClassCastException
      // is thrown after all four lookups passed.
      return new ListItemRitualTarotItemBinding((ConstraintLayout) rootView, barrier,
          ivThumbnailHorizontal, ivThumbnailVertical, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
