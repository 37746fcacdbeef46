/*
 * Gives typed access to the fragment_intention_gallery_fullscreen layout: a ConstraintLayout root
 * with a delete Button and a ViewPager. inflate builds the views and hands them to bind, which
 * looks up btnDelete and then viewPager. It returns an instance when both are found and otherwise
 * throws with the resource name of the first one not found.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.fendezo.mooncalendar.R;

/**
 * Binds fragment_intention_gallery_fullscreen.
 */
public final class FragmentIntentionGalleryFullscreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances only come from bind, and both view fields are non-null.
   */
  private FragmentIntentionGalleryFullscreenBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDelete, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntentionGalleryFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntentionGalleryFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned View is the layout root; with attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_intention_gallery_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntentionGalleryFullscreenBinding bind(@NonNull View rootView) {
    // id holds the id tried last; with both views absent, btnDelete is checked first, so only
    // btnDelete is named in the exception.
    int id;
    missingId: {
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the bound view to be a ConstraintLayout; otherwise ClassCastException is
      // thrown even with both children present.
      return new FragmentIntentionGalleryFullscreenBinding((ConstraintLayout) rootView, btnDelete, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
