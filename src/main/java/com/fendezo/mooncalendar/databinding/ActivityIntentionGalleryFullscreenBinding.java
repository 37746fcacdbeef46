/*
 * Gives typed access to the activity_intention_gallery_fullscreen layout: its root FrameLayout and
 * the fragmentHost FrameLayout inside it. Both inflate overloads build the view tree and pass it
 * to bind, which looks up fragmentHost and either returns an instance holding both views or throws
 * when that child is not found under the root.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendezo.mooncalendar.R;

/**
 * Binds activity_intention_gallery_fullscreen.
 */
public final class ActivityIntentionGalleryFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentHost;

  /**
   * Private, so bind is the only way to get an instance, and both fields hold views that bind has
   * already found.
   */
  private ActivityIntentionGalleryFullscreenBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentHost) {
    this.rootView = rootView;
    this.fragmentHost = fragmentHost;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntentionGalleryFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntentionGalleryFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout parameters, then attaches by hand, so the
    // method gets back the layout root rather than the parent; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_intention_gallery_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntentionGalleryFullscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragmentHost;
      FrameLayout fragmentHost = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHost == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a FrameLayout; any other root type throws
      // ClassCastException even when fragmentHost is present.
      return new ActivityIntentionGalleryFullscreenBinding((FrameLayout) rootView, fragmentHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
