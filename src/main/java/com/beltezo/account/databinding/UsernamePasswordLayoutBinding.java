/*
 * Binds a view tree whose root is a LinearLayout to its password field and its email autocomplete
 * field, and holds all three views as final fields. The static bind looks up each child by id, one
 * after another. The first id that is not found ends the labelled block early, and its resource
 * name goes into a NullPointerException. A caller therefore gets either a binding with every view
 * set or that exception, never a partly filled binding.
 */
package com.beltezo.account.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.account.R;
import com.beltezo.account.widget.PasswordLayout;
import com.beltezo.widget.EmailAutoCompleteTextView;

public final class UsernamePasswordLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PasswordLayout passwordLayout;

  @NonNull
  public final EmailAutoCompleteTextView usernameEact;

  public UsernamePasswordLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PasswordLayout passwordLayout, @NonNull EmailAutoCompleteTextView usernameEact) {
    this.rootView = rootView;
    this.passwordLayout = passwordLayout;
    this.usernameEact = usernameEact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsernamePasswordLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.password_layout;
      PasswordLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.username_eact;
      EmailAutoCompleteTextView usernameEact = ViewBindings.findChildViewById(rootView, id);
      if (usernameEact == null) {
        break missingId;
      }

      // The root is cast without a check, so a root view that is not a LinearLayout throws
      // ClassCastException here, after both children were found.
      return new UsernamePasswordLayoutBinding((LinearLayout) rootView, passwordLayout,
          usernameEact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
