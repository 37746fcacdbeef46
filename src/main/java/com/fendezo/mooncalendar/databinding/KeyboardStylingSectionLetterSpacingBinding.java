/*
 * Wraps the letter-spacing layout, a LinearLayout root holding one SeekBar, and exposes the bar as
 * a final field. Both inflate overloads end in bind. bind looks the bar up by id and throws with
 * its resource name if it is absent, so a returned instance always has it.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class KeyboardStylingSectionLetterSpacingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the bar is exposed; reading its progress and listening for changes are left to the
   * caller.
   */
  @NonNull
  public final SeekBar seekbarLetterSpacing;

  private KeyboardStylingSectionLetterSpacingBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekbarLetterSpacing) {
    this.rootView = rootView;
    this.seekbarLetterSpacing = seekbarLetterSpacing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardStylingSectionLetterSpacingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardStylingSectionLetterSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root for bind. attachToParent true needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.keyboard_styling_section_letter_spacing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardStylingSectionLetterSpacingBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out to the throw below, so bind never returns an instance with a null
    // bar.
    missingId: {
      id = R.id.seekbarLetterSpacing;
      SeekBar seekbarLetterSpacing = ViewBindings.findChildViewById(rootView, id);
      if (seekbarLetterSpacing == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise it throws ClassCastException.
      return new KeyboardStylingSectionLetterSpacingBinding((LinearLayout) rootView,
          seekbarLetterSpacing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
