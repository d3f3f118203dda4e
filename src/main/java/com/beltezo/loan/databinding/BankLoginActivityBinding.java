/*
 * Wraps a LinearLayout as a ViewBinding; getRoot returns the public rootView field, which this
 * class never assigns itself.
 */
package com.beltezo.loan.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BankLoginActivityBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
