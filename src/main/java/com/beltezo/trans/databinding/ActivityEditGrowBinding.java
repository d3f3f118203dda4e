/*
 * Binds the activity_edit_grow layout, whose root is a FrameLayout, to typed references for a
 * warn-style delete button, a FrameLayout fragment container, a main save button and the
 * LinearLayout around it. The inflate overloads inflate the layout and then call bind. bind checks
 * all four children by ID in order and throws on the first one that is missing, so a returned
 * binding is always complete.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiWarnButton;

public final class ActivityEditGrowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SuiWarnButton deleteBtn;

  @NonNull
  public final FrameLayout fragmentFl;

  @NonNull
  public final SuiMainButton saveBtn;

  @NonNull
  public final LinearLayout saveLy;

  public ActivityEditGrowBinding(@NonNull FrameLayout rootView,
      @NonNull SuiWarnButton deleteBtn, @NonNull FrameLayout fragmentFl,
      @NonNull SuiMainButton saveBtn, @NonNull LinearLayout saveLy) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.fragmentFl = fragmentFl;
    this.saveBtn = saveBtn;
    this.saveLy = saveLy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditGrowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditGrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always given to the inflater and attaching happens through addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_grow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditGrowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.delete_btn;
      SuiWarnButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      // fragmentFl is a FrameLayout separate from the root, and it must carry the fragment_fl ID.
      id = R.id.fragment_fl;
      FrameLayout fragmentFl = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFl == null) {
        break missingId;
      }

      id = R.id.save_btn;
      SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.save_ly;
      LinearLayout saveLy = ViewBindings.findChildViewById(rootView, id);
      if (saveLy == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityEditGrowBinding((FrameLayout) rootView, deleteBtn, fragmentFl, saveBtn,
          saveLy);
    }
    // id still holds the failed lookup's ID; for a missing save_ly the message ends in id/save_ly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
