/*
 * Binds a layout holding a close button and a WheelViewV12 inside a ConstraintLayout root. inflate
 * builds the view tree and passes its root to bind. bind looks up both children by id and returns
 * a binding holding them, or throws naming the first id it could not find.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.wheelview.WheelViewV12;

public final class OneLevelWheelV12ViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final WheelViewV12 wv;

  public OneLevelWheelV12ViewBinding(@NonNull ConstraintLayout rootView, @NonNull Button closeBtn,
      @NonNull WheelViewV12 wv) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.wv = wv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneLevelWheelV12ViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout's own root rather than the
    // parent, so bind receives the view it must search; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.one_level_wheel_v12_view, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OneLevelWheelV12ViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.wv;
      WheelViewV12 wv = ViewBindings.findChildViewById(rootView, id);
      if (wv == null) {
        break missingId;
      }

      return new OneLevelWheelV12ViewBinding((ConstraintLayout) rootView, closeBtn, wv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
