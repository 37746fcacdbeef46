/*
 * Holds typed references into the fragment_ritual_detail layout, all under a LinearLayout root.
 * These are an ImageView, title, author, body and disclaimer TextViews, and a LinearLayout named
 * additionalImagesContainer. Instances come only from bind, which is reached either directly or
 * through inflate. bind searches for the six children in turn and stops at the first one that is
 * missing.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fendezo.mooncalendar.R;

/**
 * Binds fragment_ritual_detail.
 */
public final class FragmentRitualDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final LinearLayout additionalImagesContainer;

  @NonNull
  public final TextView tvDisclaimer;

  private FragmentRitualDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull TextView tvTitle, @NonNull TextView tvAuthor, @NonNull TextView tvBody, @NonNull LinearLayout additionalImagesContainer, @NonNull TextView tvDisclaimer) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvTitle = tvTitle;
    this.tvAuthor = tvAuthor;
    this.tvBody = tvBody;
    this.additionalImagesContainer = additionalImagesContainer;
    this.tvDisclaimer = tvDisclaimer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRitualDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRitualDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument only informs layout parameters. Attaching is left to the check that
    // follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ritual_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRitualDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before every search keeps it equal to the ID being looked for, so the throw
      // below can name it.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvBody;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      // Suppose the layout has every view up to tvBody but lacks additionalImagesContainer. The
      // block is left here and the exception names that ID, so tvDisclaimer is never checked.
      id = R.id.additionalImagesContainer;
      LinearLayout additionalImagesContainer = ViewBindings.findChildViewById(rootView, id);
      if (additionalImagesContainer == null) {
        break missingId;
      }

      id = R.id.tvDisclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches both the field order
      // and the lookup order. Keep all three aligned when adding a view.
      return new FragmentRitualDetailBinding((LinearLayout) rootView, imageView, tvTitle, tvAuthor, tvBody, additionalImagesContainer, tvDisclaimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resolved resource name of the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
