/*
 * Exposes the LinearLayout held in the public, reassignable rootView field as this view binding's
 * root; getRoot returns that field unchanged.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AddTransDigitInputPanelBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
