/*
 * Binds a toolbar layout with a Toolbar root and three required children: a back ImageButton, a
 * journal Button and a date TextView. Inflation returns the layout root and hands it to bind,
 * which resolves each child by id in a fixed order and stops at the first missing one. A
 * successful bind yields a holder whose toolbar field and getRoot both give the root.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class ToolbarFragmentTodayContainerBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.appcompat.widget.Toolbar rootView;

  @androidx.annotation.NonNull
  public final android.widget.ImageButton btnBack;

  @androidx.annotation.NonNull
  public final android.widget.Button btnJournal;

  @androidx.annotation.NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @androidx.annotation.NonNull
  public final android.widget.TextView tvDate;

  private ToolbarFragmentTodayContainerBinding(@androidx.annotation.NonNull androidx.appcompat.widget.Toolbar rootView,
      @androidx.annotation.NonNull android.widget.ImageButton btnBack,
      @androidx.annotation.NonNull android.widget.Button btnJournal,
      @androidx.annotation.NonNull androidx.appcompat.widget.Toolbar toolbar,
      @androidx.annotation.NonNull android.widget.TextView tvDate) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnJournal = btnJournal;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.appcompat.widget.Toolbar getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ToolbarFragmentTodayContainerBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ToolbarFragmentTodayContainerBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; with a true attachToParent it must be non-null
    // because the view is added to it by hand.
    View root = inflater.inflate(R.layout.toolbar_fragment_today_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ToolbarFragmentTodayContainerBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Lookups run btnBack, btnJournal, then tvDate, each setting id first; if both btnJournal and
    // tvDate are missing, the break happens at btnJournal, so only that id is reported.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnJournal;
      Button btnJournal = ViewBindings.findChildViewById(rootView, id);
      if (btnJournal == null) {
        break missingId;
      }

      // The cast sits between lookups but sets no id, so a ClassCastException here is not routed
      // to the missing-id message.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      return new ToolbarFragmentTodayContainerBinding((Toolbar) rootView, btnBack, btnJournal,
          toolbar, tvDate);
    }
    // id holds the child whose lookup returned null; its resource name is appended to the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
