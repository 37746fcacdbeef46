/*
 * Binds fragment_moon_info_list: a ConstraintLayout root with a Button, a ProgressBar and an
 * EpoxyRecyclerView. inflate creates the view tree and hands it to bind, which finds the three
 * children in sequence. bind builds the instance only when all three are present; otherwise it
 * throws with the name of the first absent ID.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.fendezo.mooncalendar.R;

/**
 * Binds fragment_moon_info_list.
 */
public final class FragmentMoonInfoListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBirthDetailsAdd;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  private FragmentMoonInfoListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBirthDetailsAdd, @NonNull ProgressBar progressBar, @NonNull EpoxyRecyclerView recyclerView) {
    this.rootView = rootView;
    this.btnBirthDetailsAdd = btnBirthDetailsAdd;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoonInfoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoonInfoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the attachToParent check below decide attachment on its own; that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_moon_info_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoonInfoListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labeled block ends in the return, so the code after it runs only when a break was
      // taken.
      id = R.id.btnBirthDetailsAdd;
      Button btnBirthDetailsAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnBirthDetailsAdd == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Suppose btnBirthDetailsAdd and progressBar are found but recyclerView is absent: id equals
      // R.id.recyclerView at the break, and that name is reported.
      id = R.id.recyclerView;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentMoonInfoListBinding((ConstraintLayout) rootView, btnBirthDetailsAdd, progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
