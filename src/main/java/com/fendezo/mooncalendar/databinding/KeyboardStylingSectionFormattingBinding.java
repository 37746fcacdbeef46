/*
 * Wraps the text-formatting layout, a LinearLayout root holding three alignment RadioButtons,
 * bold, italic and underline ToggleButtons, and erase and undo ImageButtons. Both inflate
 * overloads end in bind. bind finds each of the eight by id and throws, naming the first one not
 * found, so a returned instance always holds all of them. The root is exposed only through
 * getRoot, not as a public field.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

/**
 * Created only by bind. The fields are final and typed by widget class, so callers get
 * ToggleButton and ImageButton methods without casts.
 */
public final class KeyboardStylingSectionFormattingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * No RadioGroup is bound next to the three alignment buttons, so this class does nothing to make
   * them mutually exclusive.
   */
  @NonNull
  public final RadioButton btnAlignCenter;

  @NonNull
  public final RadioButton btnAlignLeft;

  @NonNull
  public final RadioButton btnAlignRight;

  /**
   * Each ToggleButton keeps its own checked state, which callers read with isChecked.
   */
  @NonNull
  public final ToggleButton btnBold;

  @NonNull
  public final ImageButton btnErase;

  @NonNull
  public final ToggleButton btnItalic;

  @NonNull
  public final ToggleButton btnUnderline;

  @NonNull
  public final ImageButton btnUndo;

  private KeyboardStylingSectionFormattingBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnAlignCenter, @NonNull RadioButton btnAlignLeft,
      @NonNull RadioButton btnAlignRight, @NonNull ToggleButton btnBold,
      @NonNull ImageButton btnErase, @NonNull ToggleButton btnItalic,
      @NonNull ToggleButton btnUnderline, @NonNull ImageButton btnUndo) {
    this.rootView = rootView;
    this.btnAlignCenter = btnAlignCenter;
    this.btnAlignLeft = btnAlignLeft;
    this.btnAlignRight = btnAlignRight;
    this.btnBold = btnBold;
    this.btnErase = btnErase;
    this.btnItalic = btnItalic;
    this.btnUnderline = btnUnderline;
    this.btnUndo = btnUndo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardStylingSectionFormattingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardStylingSectionFormattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the LinearLayout itself for bind. With attachToParent true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.keyboard_styling_section_formatting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static KeyboardStylingSectionFormattingBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out to the throw with id still naming that view. Lookups go in string
    // order, starting with btnAlignCenter.
    missingId: {
      id = R.id.btnAlignCenter;
      RadioButton btnAlignCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignCenter == null) {
        break missingId;
      }

      id = R.id.btnAlignLeft;
      RadioButton btnAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignLeft == null) {
        break missingId;
      }

      id = R.id.btnAlignRight;
      RadioButton btnAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (btnAlignRight == null) {
        break missingId;
      }

      id = R.id.btnBold;
      // If a view of a type other than ToggleButton sits under this id, the assignment throws
      // ClassCastException rather than taking the null path.
      ToggleButton btnBold = ViewBindings.findChildViewById(rootView, id);
      if (btnBold == null) {
        break missingId;
      }

      id = R.id.btnErase;
      ImageButton btnErase = ViewBindings.findChildViewById(rootView, id);
      if (btnErase == null) {
        break missingId;
      }

      id = R.id.btnItalic;
      ToggleButton btnItalic = ViewBindings.findChildViewById(rootView, id);
      if (btnItalic == null) {
        break missingId;
      }

      id = R.id.btnUnderline;
      ToggleButton btnUnderline = ViewBindings.findChildViewById(rootView, id);
      if (btnUnderline == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageButton btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      return new KeyboardStylingSectionFormattingBinding((LinearLayout) rootView, btnAlignCenter,
          btnAlignLeft, btnAlignRight, btnBold, btnErase, btnItalic, btnUnderline, btnUndo);
    }
    // Builds the message from the full resource name, for example one ending in id/btnUndo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
