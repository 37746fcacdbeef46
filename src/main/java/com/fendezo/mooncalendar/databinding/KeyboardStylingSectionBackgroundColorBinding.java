/*
 * Wraps the inflated background-colour picker layout, whose root is a HorizontalScrollViewCentered
 * holding a RadioGroup of 26 RadioButtons, and exposes each of those views as a final field.
 * Callers either use one of the two inflate overloads, which both end in bind, or pass an already
 * inflated root straight to bind. bind looks up every child by resource id, stops at the first one
 * it cannot find and throws with that id's resource name, so an instance exists only when all 27
 * child views were found. Once built, the object just hands out references and keeps no other
 * state.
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
 * Instances come only from bind, because the constructor is private, and no field changes after
 * construction.
 */
public final class KeyboardStylingSectionBackgroundColorBinding implements ViewBinding {
  /**
   * This is the same object as scrollViewBackgroundColor, because bind passes the one root view
   * for both, and getRoot returns it.
   */
  @NonNull
  private final HorizontalScrollViewCentered rootView;

  /**
   * Each buttonColorN field holds the child found under R.id.buttonColorN. The fields are declared
   * in string order of their names, so buttonColor10 to buttonColor19 come before buttonColor2.
   */
  @NonNull
  public final RadioButton buttonColor1;

  @NonNull
  public final RadioButton buttonColor10;

  @NonNull
  public final RadioButton buttonColor11;

  @NonNull
  public final RadioButton buttonColor12;

  @NonNull
  public final RadioButton buttonColor13;

  @NonNull
  public final RadioButton buttonColor14;

  @NonNull
  public final RadioButton buttonColor15;

  @NonNull
  public final RadioButton buttonColor16;

  @NonNull
  public final RadioButton buttonColor17;

  @NonNull
  public final RadioButton buttonColor18;

  @NonNull
  public final RadioButton buttonColor19;

  @NonNull
  public final RadioButton buttonColor2;

  @NonNull
  public final RadioButton buttonColor20;

  @NonNull
  public final RadioButton buttonColor21;

  @NonNull
  public final RadioButton buttonColor22;

  @NonNull
  public final RadioButton buttonColor23;

  @NonNull
  public final RadioButton buttonColor24;

  @NonNull
  public final RadioButton buttonColor25;

  @NonNull
  public final RadioButton buttonColor26;

  @NonNull
  public final RadioButton buttonColor3;

  @NonNull
  public final RadioButton buttonColor4;

  @NonNull
  public final RadioButton buttonColor5;

  @NonNull
  public final RadioButton buttonColor6;

  @NonNull
  public final RadioButton buttonColor7;

  @NonNull
  public final RadioButton buttonColor8;

  @NonNull
  public final RadioButton buttonColor9;

  /**
   * The group that holds the colour buttons; nothing in this class reads or changes which button
   * is checked, so callers do that.
   */
  @NonNull
  public final RadioGroup radioGroupBackgroundColor;

  /**
   * Points at the root itself rather than a separate child, so anything done through it, such as
   * scrolling, acts on the view getRoot returns.
   */
  @NonNull
  public final HorizontalScrollViewCentered scrollViewBackgroundColor;

  /**
   * Parameters follow the same string order as the fields, so buttonColor10 is the second button
   * argument and buttonColor2 the twelfth. Swapping two RadioButton arguments still compiles but
   * binds the wrong views.
   */
  private KeyboardStylingSectionBackgroundColorBinding(
      @NonNull HorizontalScrollViewCentered rootView, @NonNull RadioButton buttonColor1,
      @NonNull RadioButton buttonColor10, @NonNull RadioButton buttonColor11,
      @NonNull RadioButton buttonColor12, @NonNull RadioButton buttonColor13,
      @NonNull RadioButton buttonColor14, @NonNull RadioButton buttonColor15,
      @NonNull RadioButton buttonColor16, @NonNull RadioButton buttonColor17,
      @NonNull RadioButton buttonColor18, @NonNull RadioButton buttonColor19,
      @NonNull RadioButton buttonColor2, @NonNull RadioButton buttonColor20,
      @NonNull RadioButton buttonColor21, @NonNull RadioButton buttonColor22,
      @NonNull RadioButton buttonColor23, @NonNull RadioButton buttonColor24,
      @NonNull RadioButton buttonColor25, @NonNull RadioButton buttonColor26,
      @NonNull RadioButton buttonColor3, @NonNull RadioButton buttonColor4,
      @NonNull RadioButton buttonColor5, @NonNull RadioButton buttonColor6,
      @NonNull RadioButton buttonColor7, @NonNull RadioButton buttonColor8,
      @NonNull RadioButton buttonColor9, @NonNull RadioGroup radioGroupBackgroundColor,
      @NonNull HorizontalScrollViewCentered scrollViewBackgroundColor) {
    this.rootView = rootView;
    this.buttonColor1 = buttonColor1;
    this.buttonColor10 = buttonColor10;
    this.buttonColor11 = buttonColor11;
    this.buttonColor12 = buttonColor12;
    this.buttonColor13 = buttonColor13;
    this.buttonColor14 = buttonColor14;
    this.buttonColor15 = buttonColor15;
    this.buttonColor16 = buttonColor16;
    this.buttonColor17 = buttonColor17;
    this.buttonColor18 = buttonColor18;
    this.buttonColor19 = buttonColor19;
    this.buttonColor2 = buttonColor2;
    this.buttonColor20 = buttonColor20;
    this.buttonColor21 = buttonColor21;
    this.buttonColor22 = buttonColor22;
    this.buttonColor23 = buttonColor23;
    this.buttonColor24 = buttonColor24;
    this.buttonColor25 = buttonColor25;
    this.buttonColor26 = buttonColor26;
    this.buttonColor3 = buttonColor3;
    this.buttonColor4 = buttonColor4;
    this.buttonColor5 = buttonColor5;
    this.buttonColor6 = buttonColor6;
    this.buttonColor7 = buttonColor7;
    this.buttonColor8 = buttonColor8;
    this.buttonColor9 = buttonColor9;
    this.radioGroupBackgroundColor = radioGroupBackgroundColor;
    this.scrollViewBackgroundColor = scrollViewBackgroundColor;
  }

  /**
   * Declares HorizontalScrollViewCentered rather than View as the return type, so callers can use
   * that class's own methods without a cast.
   */
  @Override
  @NonNull
  public HorizontalScrollViewCentered getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardStylingSectionBackgroundColorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container, and the caller
    // must add it to one.
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, its layout params shape the root even if attachToParent is false.
   * attachToParent true also adds the root to the parent and needs a non-null parent, since
   * addView is called on it.
   */
  @NonNull
  public static KeyboardStylingSectionBackgroundColorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.keyboard_styling_section_background_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must itself be a HorizontalScrollViewCentered, otherwise the casts before
   * the return throw ClassCastException.
   */
  @NonNull
  public static KeyboardStylingSectionBackgroundColorBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Any failed lookup breaks out of this labelled block, which skips the return and falls
    // through to the throw; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.buttonColor1;
      // findChildViewById searches below the root. If a view of another type sits under this id,
      // the assignment to RadioButton throws ClassCastException instead of taking the null path.
      RadioButton buttonColor1 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor1 == null) {
        break missingId;
      }

      id = R.id.buttonColor10;
      RadioButton buttonColor10 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor10 == null) {
        break missingId;
      }

      id = R.id.buttonColor11;
      RadioButton buttonColor11 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor11 == null) {
        break missingId;
      }

      id = R.id.buttonColor12;
      RadioButton buttonColor12 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor12 == null) {
        break missingId;
      }

      id = R.id.buttonColor13;
      RadioButton buttonColor13 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor13 == null) {
        break missingId;
      }

      id = R.id.buttonColor14;
      RadioButton buttonColor14 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor14 == null) {
        break missingId;
      }

      id = R.id.buttonColor15;
      RadioButton buttonColor15 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor15 == null) {
        break missingId;
      }

      id = R.id.buttonColor16;
      RadioButton buttonColor16 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor16 == null) {
        break missingId;
      }

      id = R.id.buttonColor17;
      RadioButton buttonColor17 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor17 == null) {
        break missingId;
      }

      id = R.id.buttonColor18;
      RadioButton buttonColor18 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor18 == null) {
        break missingId;
      }

      id = R.id.buttonColor19;
      RadioButton buttonColor19 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor19 == null) {
        break missingId;
      }

      // Lookups run in the same string order as the fields. If buttonColor10 and buttonColor2 were
      // both absent, the exception would name buttonColor10, because it is tried first.
      id = R.id.buttonColor2;
      RadioButton buttonColor2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor2 == null) {
        break missingId;
      }

      id = R.id.buttonColor20;
      RadioButton buttonColor20 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor20 == null) {
        break missingId;
      }

      id = R.id.buttonColor21;
      RadioButton buttonColor21 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor21 == null) {
        break missingId;
      }

      id = R.id.buttonColor22;
      RadioButton buttonColor22 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor22 == null) {
        break missingId;
      }

      id = R.id.buttonColor23;
      RadioButton buttonColor23 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor23 == null) {
        break missingId;
      }

      id = R.id.buttonColor24;
      RadioButton buttonColor24 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor24 == null) {
        break missingId;
      }

      id = R.id.buttonColor25;
      RadioButton buttonColor25 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor25 == null) {
        break missingId;
      }

      id = R.id.buttonColor26;
      RadioButton buttonColor26 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor26 == null) {
        break missingId;
      }

      id = R.id.buttonColor3;
      RadioButton buttonColor3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor3 == null) {
        break missingId;
      }

      id = R.id.buttonColor4;
      RadioButton buttonColor4 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor4 == null) {
        break missingId;
      }

      id = R.id.buttonColor5;
      RadioButton buttonColor5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor5 == null) {
        break missingId;
      }

      id = R.id.buttonColor6;
      RadioButton buttonColor6 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor6 == null) {
        break missingId;
      }

      id = R.id.buttonColor7;
      RadioButton buttonColor7 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor7 == null) {
        break missingId;
      }

      id = R.id.buttonColor8;
      RadioButton buttonColor8 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor8 == null) {
        break missingId;
      }

      id = R.id.buttonColor9;
      RadioButton buttonColor9 = ViewBindings.findChildViewById(rootView, id);
      if (buttonColor9 == null) {
        break missingId;
      }

      // The group is found by its own id like the buttons. Nothing here checks that the buttons
      // found above are actually inside this group.
      id = R.id.radioGroupBackgroundColor;
      RadioGroup radioGroupBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupBackgroundColor == null) {
        break missingId;
      }

      // The scroll view is the root, so it is taken by a cast instead of an id lookup, and the
      // same cast value also fills rootView.
      HorizontalScrollViewCentered scrollViewBackgroundColor = (HorizontalScrollViewCentered) rootView;

      return new KeyboardStylingSectionBackgroundColorBinding((HorizontalScrollViewCentered) rootView,
          buttonColor1, buttonColor10, buttonColor11, buttonColor12, buttonColor13, buttonColor14,
          buttonColor15, buttonColor16, buttonColor17, buttonColor18, buttonColor19, buttonColor2,
          buttonColor20, buttonColor21, buttonColor22, buttonColor23, buttonColor24, buttonColor25,
          buttonColor26, buttonColor3, buttonColor4, buttonColor5, buttonColor6, buttonColor7,
          buttonColor8, buttonColor9, radioGroupBackgroundColor, scrollViewBackgroundColor);
    }
    // getResourceName turns the int id into a full name of the form package:id/entry, for example
    // one ending in id/buttonColor7, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Every failed lookup ends here, so bind never returns null and never returns a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
