/*
 * Gives typed access to the activity_intro layout: a ConstraintLayout root holding a close
 * ImageButton, next and previous Buttons, a ViewPager and a TabLayout. inflate builds the tree and
 * hands it to bind, which looks up the five children in a fixed order. It returns an instance only
 * when every one is found; otherwise it throws with the resource name of the first child that is
 * absent.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fendezo.mooncalendar.R;

/**
 * Binds activity_intro.
 */
public final class ActivityIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnPageNext;

  @NonNull
  public final Button btnPagePrevious;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final TabLayout viewPagerIndicator;

  /**
   * Private, so only bind constructs this, and all five view fields are non-null once an instance
   * exists.
   */
  private ActivityIntroBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose, @NonNull Button btnPageNext, @NonNull Button btnPagePrevious, @NonNull ViewPager viewPager, @NonNull TabLayout viewPagerIndicator) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPageNext = btnPageNext;
    this.btnPagePrevious = btnPagePrevious;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root itself; attaching
    // is done separately below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so after a break it names the view that was not
    // found. Lookups run btnClose, btnPageNext, btnPagePrevious, viewPager, viewPagerIndicator, so
    // if btnPageNext and viewPagerIndicator are both absent, only btnPageNext is reported.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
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

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerIndicator;
      TabLayout viewPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerIndicator == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires rootView to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivityIntroBinding((ConstraintLayout) rootView, btnClose, btnPageNext, btnPagePrevious, viewPager, viewPagerIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
