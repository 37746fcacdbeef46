/*
 * Binds the intention editing container layout: two buttons, an EditText, a FrameLayout named
 * etContainer, a Material TabLayout and the app's NonSwipeableViewPager, under a ConstraintLayout
 * root. inflate inflates R.layout.fragment_intention_edit_container and delegates to bind. bind
 * finds the six children by ID and throws with the name of the first missing ID, so a returned
 * binding has every field set.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.fendezo.mooncalendar.R;
import com.fendezo.mooncalendar.ui.common.views.NonSwipeableViewPager;

public final class FragmentIntentionEditContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddFromGallery;

  @NonNull
  public final Button btnAddGoal;

  @NonNull
  public final FrameLayout etContainer;

  @NonNull
  public final EditText etIntention;

  /**
   * Material Components TabLayout. The binding holds it and viewPager as separate references and
   * does not connect them.
   */
  @NonNull
  public final TabLayout tabs;

  /**
   * Typed as the app's NonSwipeableViewPager. The view under this ID must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final NonSwipeableViewPager viewPager;

  private FragmentIntentionEditContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddFromGallery, @NonNull Button btnAddGoal,
      @NonNull FrameLayout etContainer, @NonNull EditText etIntention, @NonNull TabLayout tabs,
      @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.btnAddFromGallery = btnAddFromGallery;
    this.btnAddGoal = btnAddGoal;
    this.etContainer = etContainer;
    this.etIntention = etIntention;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntentionEditContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach; the returned root is not in any hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntentionEditContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. With attachToParent true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_intention_edit_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntentionEditContainerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run from btnAddFromGallery through viewPager. id is updated before each lookup, so a
    // break leaves the ID of the missing view.
    missingId: {
      id = R.id.btnAddFromGallery;
      Button btnAddFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFromGallery == null) {
        break missingId;
      }

      id = R.id.btnAddGoal;
      Button btnAddGoal = ViewBindings.findChildViewById(rootView, id);
      if (btnAddGoal == null) {
        break missingId;
      }

      id = R.id.etContainer;
      FrameLayout etContainer = ViewBindings.findChildViewById(rootView, id);
      if (etContainer == null) {
        break missingId;
      }

      id = R.id.etIntention;
      EditText etIntention = ViewBindings.findChildViewById(rootView, id);
      if (etIntention == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new FragmentIntentionEditContainerBinding((ConstraintLayout) rootView,
          btnAddFromGallery, btnAddGoal, etContainer, etIntention, tabs, viewPager);
    }
    // Reached only through a break; the message carries the resource name of the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
