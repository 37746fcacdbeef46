/*
 * Binds the views of the journal prompt dialog layout to typed fields so callers can reach them
 * without repeated lookups. Callers get an instance from either inflate overload, which inflates
 * R.layout.fragment_dialog_journal_prompt and passes the root to bind. They can also call bind
 * directly on a view that already holds that layout. bind looks up nine child views by ID and
 * stops with an exception naming the first one it cannot find, so a returned binding never has a
 * null field. The instance holds no state beyond these view references.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.fendezo.mooncalendar.R;

public final class FragmentDialogJournalPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnPageNext;

  @NonNull
  public final Button btnPagePrevious;

  @NonNull
  public final Button btnSelect;

  @NonNull
  public final ImageView ivMoonPhase;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvMoonPhaseSubtitle;

  @NonNull
  public final TextView tvMoonPhaseTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private so that every instance comes from bind, which has already checked that each argument
   * is non-null.
   */
  private FragmentDialogJournalPromptBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnPageNext, @NonNull Button btnPagePrevious,
      @NonNull Button btnSelect, @NonNull ImageView ivMoonPhase, @NonNull ProgressBar progressBar,
      @NonNull TextView tvMoonPhaseSubtitle, @NonNull TextView tvMoonPhaseTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnPageNext = btnPageNext;
    this.btnPagePrevious = btnPagePrevious;
    this.btnSelect = btnSelect;
    this.ivMoonPhase = ivMoonPhase;
    this.progressBar = progressBar;
    this.tvMoonPhaseSubtitle = tvMoonPhaseSubtitle;
    this.tvMoonPhaseTitle = tvMoonPhaseTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogJournalPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false inflates the root on its own, with no layout params taken
    // from a parent, and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogJournalPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToParent false lets the inflater build layout params from
    // parent while the attach step below stays under this method's control. When attachToParent is
    // true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_dialog_journal_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogJournalPromptBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so when a lookup returns null and the block is left, id
    // still holds the missing ID. The lookups run in a fixed order, so only the first missing view
    // is reported.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnPageNext;
      Button btnPageNext = ViewBindings.findChildViewById(rootView, id);
      if (btnPageNext == null) {
        break missingId;
      }

      id = R.id.btnPagePrevious;
      Button btnPagePrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPagePrevious == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      Button btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.ivMoonPhase;
      ImageView ivMoonPhase = ViewBindings.findChildViewById(rootView, id);
      if (ivMoonPhase == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvMoonPhaseSubtitle;
      TextView tvMoonPhaseSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoonPhaseSubtitle == null) {
        break missingId;
      }

      id = R.id.tvMoonPhaseTitle;
      TextView tvMoonPhaseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoonPhaseTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. A root of another type throws
      // ClassCastException here rather than the missing-ID error.
      return new FragmentDialogJournalPromptBinding((LinearLayout) rootView, btnBack, btnPageNext,
          btnPagePrevious, btnSelect, ivMoonPhase, progressBar, tvMoonPhaseSubtitle,
          tvMoonPhaseTitle, viewPager);
    }
    // Reached only by a break. getResourceName turns the integer ID into its package-qualified
    // resource name, so a missing viewPager is reported by its full name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
