/*
 * Wraps a layout that is inflated straight into a caller-given parent, then finds the close button
 * and digit keypad beneath that parent and keeps them in final fields. The parent itself becomes
 * the root, so getRoot returns the container passed to inflate rather than a newly inflated view.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.NewDigitInputPanelV12;

public final class DigitInputViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final NewDigitInputPanelV12 digitKeypad;

  public DigitInputViewBinding(@NonNull View rootView, @NonNull Button closeBtn,
      @NonNull NewDigitInputPanelV12 digitKeypad) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.digitKeypad = digitKeypad;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DigitInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is attached to it and it becomes the root; a null
    // fails here, before any inflation, with a NullPointerException naming parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.digit_input_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DigitInputViewBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it was looking
    // for, which skips the return.
    missingId: {
      id = R.id.btn_close;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.view_digit_keypad;
      NewDigitInputPanelV12 digitKeypad = ViewBindings.findChildViewById(rootView, id);
      if (digitKeypad == null) {
        break missingId;
      }

      return new DigitInputViewBinding(rootView, closeBtn, digitKeypad);
    }
    // For example, if btn_close is absent, id still holds R.id.btn_close, the keypad is never
    // searched, and the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
