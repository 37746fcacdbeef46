/*
 * Binds the intention gallery layout, an EpoxyRecyclerView and a tvEmpty text view under a
 * ConstraintLayout root. inflate inflates R.layout.fragment_intention_edit_gallery and passes it
 * to bind, which returns a binding only after both children are found by ID.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.fendezo.mooncalendar.R;

public final class FragmentIntentionEditGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout must declare an EpoxyRecyclerView under this ID, because the generic lookup in bind
   * casts on assignment.
   */
  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  private FragmentIntentionEditGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView recyclerView, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntentionEditGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntentionEditGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it; otherwise
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_intention_edit_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntentionEditGalleryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // recyclerView is checked before tvEmpty, so when both are missing the message names
    // recyclerView.
    missingId: {
      id = R.id.recyclerView;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new FragmentIntentionEditGalleryBinding((ConstraintLayout) rootView, recyclerView,
          tvEmpty);
    }
    // Converts the missing ID to its resource name for the exception text; reached only through a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
