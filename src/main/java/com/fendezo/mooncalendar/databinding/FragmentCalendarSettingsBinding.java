/*
 * Gives typed access to the fragment_calendar_settings layout: a ConstraintLayout root with a
 * ProgressBar, an EpoxyRecyclerView and a TextView named tvEmpty. inflate builds the tree and
 * passes it to bind, which resolves the three children in order. It returns an instance holding
 * them only when all are found; otherwise it throws naming the first that is not.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.fendezo.mooncalendar.R;

/**
 * Binds fragment_calendar_settings.
 */
public final class FragmentCalendarSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private, so bind is the only creator and all three view fields are non-null in every instance.
   */
  private FragmentCalendarSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar, @NonNull EpoxyRecyclerView recyclerView, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root view gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the method receives the layout root; attachment happens only
    // through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calendar_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarSettingsBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the error names the failing view. Order is progressBar,
    // recyclerView, tvEmpty; if recyclerView and tvEmpty are both absent, only recyclerView is
    // reported.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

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

      // The cast assumes rootView is a ConstraintLayout; another type throws ClassCastException.
      return new FragmentCalendarSettingsBinding((ConstraintLayout) rootView, progressBar, recyclerView, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
