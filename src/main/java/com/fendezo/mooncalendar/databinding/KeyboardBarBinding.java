/*
 * Gives typed access to the views of the keyboard_bar layout, whose root is a RadioGroup holding a
 * done button, a gallery image button and three radio toggles. inflate builds the tree and calls
 * bind, which treats the root itself as barKeyboard and then resolves the five children in a fixed
 * order. The wrapper is built only when every lookup succeeds; the first missing id ends the
 * search and is reported in a NullPointerException.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class KeyboardBarBinding implements ViewBinding {
  @NonNull
  private final RadioGroup rootView;

  /**
   * Same object as rootView, so getRoot and this field return one RadioGroup.
   */
  @NonNull
  public final RadioGroup barKeyboard;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final ImageButton btnGallery;

  @NonNull
  public final RadioButton toggleKeyboard;

  @NonNull
  public final RadioButton toggleStyling;

  @NonNull
  public final RadioButton toggleSymbols;

  private KeyboardBarBinding(@NonNull RadioGroup rootView, @NonNull RadioGroup barKeyboard,
      @NonNull Button btnDone, @NonNull ImageButton btnGallery,
      @NonNull RadioButton toggleKeyboard, @NonNull RadioButton toggleStyling,
      @NonNull RadioButton toggleSymbols) {
    this.rootView = rootView;
    this.barKeyboard = barKeyboard;
    this.btnDone = btnDone;
    this.btnGallery = btnGallery;
    this.toggleKeyboard = toggleKeyboard;
    this.toggleStyling = toggleStyling;
    this.toggleSymbols = toggleSymbols;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root itself; when
    // attachToParent is true the explicit addView attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.keyboard_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast fails with ClassCastException if the layout root is not a RadioGroup, before any
      // child lookup runs.
      RadioGroup barKeyboard = (RadioGroup) rootView;

      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnGallery;
      ImageButton btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.toggleKeyboard;
      RadioButton toggleKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (toggleKeyboard == null) {
        break missingId;
      }

      id = R.id.toggleStyling;
      RadioButton toggleStyling = ViewBindings.findChildViewById(rootView, id);
      if (toggleStyling == null) {
        break missingId;
      }

      id = R.id.toggleSymbols;
      RadioButton toggleSymbols = ViewBindings.findChildViewById(rootView, id);
      if (toggleSymbols == null) {
        break missingId;
      }

      return new KeyboardBarBinding((RadioGroup) rootView, barKeyboard, btnDone, btnGallery,
          toggleKeyboard, toggleStyling, toggleSymbols);
    }
    // For example, if toggleStyling is absent, id equals R.id.toggleStyling here, toggleSymbols
    // was never checked, and the message ends in id/toggleStyling.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
