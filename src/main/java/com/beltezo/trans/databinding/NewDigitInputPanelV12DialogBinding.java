/*
 * Binds the new_digit_input_panel_v12_dialog layout: inflate builds the view tree and passes its
 * root to bind, which finds the close button and the digit panel by ID and hands all three views
 * to the constructor. The root must be a ConstraintLayout, and a missing child makes bind throw
 * instead of returning a partial binding. Only the three-argument inflate is offered here.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.NewDigitInputPanelV12;

public final class NewDigitInputPanelV12DialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final NewDigitInputPanelV12 digitPanel;

  public NewDigitInputPanelV12DialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeBtn, @NonNull NewDigitInputPanelV12 digitPanel) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.digitPanel = digitPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewDigitInputPanelV12DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that it returns the inflated root rather than the parent;
    // attaching is then done by hand, and when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.new_digit_input_panel_v12_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewDigitInputPanelV12DialogBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so a break names the first missing view; for example,
    // if closeBtn exists but digitPanel does not, the exception cites the resource name of
    // R.id.digitPanel.
    missingId: {
      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.digitPanel;
      NewDigitInputPanelV12 digitPanel = ViewBindings.findChildViewById(rootView, id);
      if (digitPanel == null) {
        break missingId;
      }

      return new NewDigitInputPanelV12DialogBinding((ConstraintLayout) rootView, closeBtn,
          digitPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
