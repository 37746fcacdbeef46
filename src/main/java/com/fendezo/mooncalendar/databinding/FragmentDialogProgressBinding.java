/*
 * Binds the progress dialog layout, giving typed access to its progress bar and title text under a
 * LinearLayout root. Either inflate overload inflates R.layout.fragment_dialog_progress and
 * delegates to bind. bind checks that both children exist before building the binding, so the two
 * public fields are never null.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class FragmentDialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMoonPhaseTitle;

  private FragmentDialogProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView tvMoonPhaseTitle) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.tvMoonPhaseTitle = tvMoonPhaseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated on its own and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true it must be non-null,
    // because addView is called on it next.
    View root = inflater.inflate(R.layout.fragment_dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run progressBar first, then tvMoonPhaseTitle. If both are missing, the error names
    // progressBar, because id moves on only after a lookup succeeds.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvMoonPhaseTitle;
      TextView tvMoonPhaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoonPhaseTitle == null) {
        break missingId;
      }

      return new FragmentDialogProgressBinding((LinearLayout) rootView, progressBar,
          tvMoonPhaseTitle);
    }
    // Only a break reaches here, so id is the missing view's ID and the exception message carries
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
