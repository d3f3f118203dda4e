/*
 * Holds typed references to the root and four child views of one inflated layout. Both inflate
 * methods end in bind, which finds each required child by ID and builds the binding, or throws
 * naming the first view it cannot find; the fields are set once and never reassigned.
 */
package com.beltezo.babybook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.babybook.R;

public final class ActivityAddCustomTargetBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final ConstraintLayout iconSelectLy;

  @NonNull
  public final EditText inputEt;

  public ActivityAddCustomTargetBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView arrowIv, @NonNull ImageView iconIv,
      @NonNull ConstraintLayout iconSelectLy, @NonNull EditText inputEt) {
    this.rootView = rootView;
    this.arrowIv = arrowIv;
    this.iconIv = iconIv;
    this.iconSelectLy = iconSelectLy;
    this.inputEt = inputEt;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCustomTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCustomTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view rather than the parent, which bind
    // needs, while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_add_custom_target, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCustomTargetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the code after this block, skipping the return, so lookups stop at
    // the first missing view.
    missingId: {
      id = R.id.arrow_iv;
      ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.icon_select_ly;
      ConstraintLayout iconSelectLy = ViewBindings.findChildViewById(rootView, id);
      if (iconSelectLy == null) {
        break missingId;
      }

      id = R.id.inputEt;
      EditText inputEt = ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayoutCompat.
      return new ActivityAddCustomTargetBinding((LinearLayoutCompat) rootView, arrowIv, iconIv,
          iconSelectLy, inputEt);
    }
    // If arrow_iv is found but icon_iv is not, id still holds R.id.icon_iv here, so the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
