/*
 * Wraps the font-name picker layout, a HorizontalScrollViewCentered root around a RadioGroup of
 * ten RadioButtons, and exposes each of them as a final field. Both inflate overloads end in bind.
 * bind finds each child by id in turn and throws, naming the first one it cannot find, so a
 * returned instance always has all eleven child views. The scroll view field and the root are the
 * same object.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;
import com.fendezo.mooncalendar.ui.common.views.HorizontalScrollViewCentered;

/**
 * Built only by bind through the private constructor, and no field changes afterwards.
 */
public final class KeyboardStylingSectionFontNameBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollViewCentered rootView;

  /**
   * radioButtonN holds the child under R.id.radioButtonN. The fields are declared in string order,
   * so radioButton10 sits between radioButton1 and radioButton2.
   */
  @NonNull
  public final RadioButton radioButton1;

  @NonNull
  public final RadioButton radioButton10;

  @NonNull
  public final RadioButton radioButton2;

  @NonNull
  public final RadioButton radioButton3;

  @NonNull
  public final RadioButton radioButton4;

  @NonNull
  public final RadioButton radioButton5;

  @NonNull
  public final RadioButton radioButton6;

  @NonNull
  public final RadioButton radioButton7;

  @NonNull
  public final RadioButton radioButton8;

  @NonNull
  public final RadioButton radioButton9;

  @NonNull
  public final RadioGroup radioGroupFontName;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final HorizontalScrollViewCentered scrollViewFontName;

  /**
   * Arguments follow the string order of the names. All ten buttons share one type, so a swap
   * compiles and quietly binds the wrong views.
   */
  private KeyboardStylingSectionFontNameBinding(@NonNull HorizontalScrollViewCentered rootView,
      @NonNull RadioButton radioButton1, @NonNull RadioButton radioButton10,
      @NonNull RadioButton radioButton2, @NonNull RadioButton radioButton3,
      @NonNull RadioButton radioButton4, @NonNull RadioButton radioButton5,
      @NonNull RadioButton radioButton6, @NonNull RadioButton radioButton7,
      @NonNull RadioButton radioButton8, @NonNull RadioButton radioButton9,
      @NonNull RadioGroup radioGroupFontName,
      @NonNull HorizontalScrollViewCentered scrollViewFontName) {
    this.rootView = rootView;
    this.radioButton1 = radioButton1;
    this.radioButton10 = radioButton10;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.radioButton5 = radioButton5;
    this.radioButton6 = radioButton6;
    this.radioButton7 = radioButton7;
    this.radioButton8 = radioButton8;
    this.radioButton9 = radioButton9;
    this.radioGroupFontName = radioGroupFontName;
    this.scrollViewFontName = scrollViewFontName;
  }

  @Override
  @NonNull
  public HorizontalScrollViewCentered getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardStylingSectionFontNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardStylingSectionFontNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root, which bind needs. Attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.keyboard_styling_section_font_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a HorizontalScrollViewCentered, otherwise the casts below throw
   * ClassCastException.
   */
  @NonNull
  public static KeyboardStylingSectionFontNameBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block to the throw, with id still set to the view
    // that was not found.
    missingId: {
      id = R.id.radioButton1;
      RadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      // Looked up second, so if radioButton10 and radioButton2 were both absent, the message would
      // name radioButton10.
      id = R.id.radioButton10;
      RadioButton radioButton10 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton10 == null) {
        break missingId;
      }

      id = R.id.radioButton2;
      RadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = R.id.radioButton3;
      RadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = R.id.radioButton4;
      RadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = R.id.radioButton5;
      RadioButton radioButton5 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton5 == null) {
        break missingId;
      }

      id = R.id.radioButton6;
      RadioButton radioButton6 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton6 == null) {
        break missingId;
      }

      id = R.id.radioButton7;
      RadioButton radioButton7 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton7 == null) {
        break missingId;
      }

      id = R.id.radioButton8;
      RadioButton radioButton8 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton8 == null) {
        break missingId;
      }

      id = R.id.radioButton9;
      RadioButton radioButton9 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton9 == null) {
        break missingId;
      }

      id = R.id.radioGroupFontName;
      RadioGroup radioGroupFontName = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupFontName == null) {
        break missingId;
      }

      // The root is the scroll view, so it is cast rather than looked up by id.
      HorizontalScrollViewCentered scrollViewFontName = (HorizontalScrollViewCentered) rootView;

      return new KeyboardStylingSectionFontNameBinding((HorizontalScrollViewCentered) rootView,
          radioButton1, radioButton10, radioButton2, radioButton3, radioButton4, radioButton5,
          radioButton6, radioButton7, radioButton8, radioButton9, radioGroupFontName,
          scrollViewFontName);
    }
    // Converts the id to its full resource name, for example one ending in id/radioGroupFontName,
    // so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
