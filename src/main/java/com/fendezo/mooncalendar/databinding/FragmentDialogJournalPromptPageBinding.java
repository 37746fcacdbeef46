/*
 * Binds the single-page layout of the journal prompt, whose root is a NestedScrollView holding one
 * tvBody text view. inflate inflates R.layout.fragment_dialog_journal_prompt_page and passes the
 * result to bind, which returns a binding only once tvBody is found.
 */
package com.fendezo.mooncalendar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendezo.mooncalendar.R;

public final class FragmentDialogJournalPromptPageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView tvBody;

  private FragmentDialogJournalPromptPageBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView tvBody) {
    this.rootView = rootView;
    this.tvBody = tvBody;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogJournalPromptPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogJournalPromptPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params, and the attach happens in the next step. parent
    // must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_journal_prompt_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogJournalPromptPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With one lookup, the label only feeds the shared error path: a missing tvBody leaves id set
    // to its ID for the message below.
    missingId: {
      id = R.id.tvBody;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      // The root itself must be the NestedScrollView; it is cast, not looked up by ID.
      return new FragmentDialogJournalPromptPageBinding((NestedScrollView) rootView, tvBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
