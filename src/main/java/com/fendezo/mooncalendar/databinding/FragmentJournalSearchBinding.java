/*
 * Wraps the fragment_journal_search layout, whose LinearLayout root holds four Buttons, a
 * SearchView, an EpoxyRecyclerView and a TextView named tvEmpty. Callers either inflate the layout
 * through one of the two inflate methods or pass an existing root view to bind. Both paths produce
 * the binding only after bind has found all seven children, so code that uses the fields needs no
 * null checks.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.fendezo.mooncalendar.R;

/**
 * Binds fragment_journal_search.
 */
public final class FragmentJournalSearchBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, which matches the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAllTime;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDateFrom;

  @NonNull
  public final Button btnDateTo;

  @NonNull
  public final EpoxyRecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvEmpty;

  private FragmentJournalSearchBinding(@NonNull LinearLayout rootView, @NonNull Button btnAllTime, @NonNull Button btnBack, @NonNull Button btnDateFrom, @NonNull Button btnDateTo, @NonNull EpoxyRecyclerView recyclerView, @NonNull SearchView searchView, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.btnAllTime = btnAllTime;
    this.btnBack = btnBack;
    this.btnDateFrom = btnDateFrom;
    this.btnDateTo = btnDateTo;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJournalSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root gets no parent-derived layout parameters and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJournalSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation rather than by the inflater. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_journal_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJournalSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The seven lookups run in the order of the constructor's parameters. The first one that
      // returns null leaves id pointing at that view, so only one missing ID is reported even if
      // several views are absent.
      id = R.id.btnAllTime;
      Button btnAllTime = ViewBindings.findChildViewById(rootView, id);
      if (btnAllTime == null) {
        break missingId;
      }

      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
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

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The root cast requires the layout's top-level view to be a LinearLayout.
      return new FragmentJournalSearchBinding((LinearLayout) rootView, btnAllTime, btnBack, btnDateFrom, btnDateTo, recyclerView, searchView, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A failure surfaces as a NullPointerException carrying the resource name; for example, a
    // layout that lacks btnDateTo yields a message ending in id/btnDateTo.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
