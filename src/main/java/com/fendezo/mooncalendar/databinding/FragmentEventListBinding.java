/*
 * Binds the event list screen layout: date-from and date-to buttons and labels, an all-time
 * button, a search view, an EpoxyRecyclerView, a progress bar and a tvEmpty text view, under a
 * ConstraintLayout root. Either inflate overload inflates R.layout.fragment_event_list and hands
 * the root to bind. bind resolves nine children by ID and throws naming the first absent one, so
 * each public field of a returned binding is non-null. The binding keeps only these references and
 * adds no behavior of its own.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.fendezo.mooncalendar.R;

public final class FragmentEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAllTime;

  @NonNull
  public final Button btnDateFrom;

  @NonNull
  public final Button btnDateTo;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as EpoxyRecyclerView, so a layout that declares a plain RecyclerView under this ID makes
   * the generic lookup in bind fail with ClassCastException on assignment.
   */
  @NonNull
  public final EpoxyRecyclerView recyclerView;

  /**
   * This is the AndroidX AppCompat SearchView, not android.widget.SearchView; the view under this
   * ID must be that class for the lookup to succeed.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvDateFrom;

  @NonNull
  public final TextView tvDateTo;

  @NonNull
  public final TextView tvEmpty;

  private FragmentEventListBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAllTime,
      @NonNull Button btnDateFrom, @NonNull Button btnDateTo, @NonNull ProgressBar progressBar,
      @NonNull EpoxyRecyclerView recyclerView, @NonNull SearchView searchView,
      @NonNull TextView tvDateFrom, @NonNull TextView tvDateTo, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnAllTime = btnAllTime;
    this.btnDateFrom = btnDateFrom;
    this.btnDateTo = btnDateTo;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.tvDateFrom = tvDateFrom;
    this.tvDateTo = tvDateTo;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. When attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the field order, and a missing view leaves id at its ID. For example, if
    // tvDateTo and tvEmpty are both absent, the message names tvDateTo.
    missingId: {
      id = R.id.btnAllTime;
      Button btnAllTime = ViewBindings.findChildViewById(rootView, id);
      if (btnAllTime == null) {
        break missingId;
      }

      id = R.id.btnDateFrom;
      Button btnDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (btnDateFrom == null) {
        break missingId;
      }

      id = R.id.btnDateTo;
      Button btnDateTo = ViewBindings.findChildViewById(rootView, id);
      if (btnDateTo == null) {
        break missingId;
      }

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

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tvDateFrom;
      TextView tvDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvDateFrom == null) {
        break missingId;
      }

      id = R.id.tvDateTo;
      TextView tvDateTo = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTo == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child is reported before
      // a wrong root type would be.
      return new FragmentEventListBinding((ConstraintLayout) rootView, btnAllTime, btnDateFrom,
          btnDateTo, progressBar, recyclerView, searchView, tvDateFrom, tvDateTo, tvEmpty);
    }
    // Only a break reaches here; the missing ID becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
