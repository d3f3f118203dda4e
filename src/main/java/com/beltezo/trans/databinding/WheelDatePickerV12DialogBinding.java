/*
 * Binds the wheel date picker dialog layout, a ConstraintLayout with a close Button and a
 * WheelDatePickerV12, to typed fields. inflate creates the layout, adds it to the parent if asked,
 * and passes the root to bind, which resolves both children before constructing the binding.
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
import com.beltezo.widget.wheelview.WheelDatePickerV12;

public final class WheelDatePickerV12DialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final WheelDatePickerV12 datePicker;

  public WheelDatePickerV12DialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeButton, @NonNull WheelDatePickerV12 datePicker) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.datePicker = datePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WheelDatePickerV12DialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added explicitly afterwards; a null parent is accepted
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.wheel_date_picker_v12_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WheelDatePickerV12DialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // closeBtn is looked up first, so with both views absent the error names closeBtn.
      id = R.id.closeBtn;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.datePicker;
      WheelDatePickerV12 datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only once both children exist.
      return new WheelDatePickerV12DialogBinding((ConstraintLayout) rootView, closeButton,
          datePicker);
    }
    // The resource name of the failed ID makes the NullPointerException message readable instead
    // of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
