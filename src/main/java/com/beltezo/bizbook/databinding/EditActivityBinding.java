/*
 * Binds the edit layout's text field and section cell into final fields, either on a freshly
 * inflated edit_activity or on an existing view passed to bind. bind fails fast with a
 * NullPointerException that names the first missing id, so any binding it returns has both views.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.SecondaryCell;

/**
 * Binds edit_activity.
 */
public final class EditActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EditText et;

  @NonNull
  public final SecondaryCell sectionCell;

  public EditActivityBinding(@NonNull ConstraintLayout root, @NonNull EditText et,
      @NonNull SecondaryCell sectionCell) {
    this.root = root;
    this.et = et;
    this.sectionCell = sectionCell;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. When attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so the result is the same either
    // way.
    return bind(root);
  }

  @NonNull
  public static EditActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // et is checked before sectionCell, so when both are missing the message names et.
    missingId: {
      id = R.id.et;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.sectionCell;
      SecondaryCell sectionCell = ViewBindings.findChildViewById(rootView, id);
      if (sectionCell == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root isn't a ConstraintLayout.
      return new EditActivityBinding((ConstraintLayout) rootView, editText, sectionCell);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
