/*
 * Holds typed references to the views of the fragment_tasks_done layout: the root, an Epoxy list
 * and the empty-state text. inflate builds the tree and passes it to bind, which resolves each
 * child in order and throws naming the first missing id.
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

public final class FragmentTasksDoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root, since bind casts rootView itself instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  private FragmentTasksDoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EpoxyRecyclerView recyclerView,
      @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTasksDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTasksDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching while parent still shapes the layout params;
    // addView then attaches, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tasks_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTasksDoneBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id tried, so breaking out lets the code below name it; a missing tvEmpty
    // yields a message ending in id/tvEmpty.
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      return new FragmentTasksDoneBinding((ConstraintLayout) rootView, container, recyclerView,
          tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
