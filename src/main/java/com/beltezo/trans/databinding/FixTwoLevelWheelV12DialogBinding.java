/*
 * Inflates a dialog layout with a ConstraintLayout root and binds its close button and two wheel
 * views into final fields. inflate always inflates detached and adds the root to the parent only
 * when asked, so bind always searches from the new root. bind checks the three ids in a fixed
 * order and stops at the first one that is absent.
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
import com.beltezo.widget.wheelview.WheelViewV12;

public final class FixTwoLevelWheelV12DialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final WheelViewV12 leftWv;

  @NonNull
  public final WheelViewV12 rightWv;

  public FixTwoLevelWheelV12DialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeBtn, @NonNull WheelViewV12 leftWv, @NonNull WheelViewV12 rightWv) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.leftWv = leftWv;
    this.rightWv = rightWv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FixTwoLevelWheelV12DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent;
    // when attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fix_two_level_wheel_v12_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixTwoLevelWheelV12DialogBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.leftWv;
      WheelViewV12 leftWv = ViewBindings.findChildViewById(rootView, id);
      if (leftWv == null) {
        break missingId;
      }

      id = R.id.rightWv;
      WheelViewV12 rightWv = ViewBindings.findChildViewById(rootView, id);
      if (rightWv == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FixTwoLevelWheelV12DialogBinding((ConstraintLayout) rootView, closeBtn, leftWv,
          rightWv);
    }
    // For example, with closeBtn present but leftWv absent, id still holds R.id.leftWv, so the
    // message ends with that view's full resource name and rightWv is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
