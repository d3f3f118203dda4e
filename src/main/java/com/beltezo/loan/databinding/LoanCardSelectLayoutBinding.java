/*
 * Holds a FrameLayout root under the ViewBinding contract; getRoot returns rootView, which this
 * class never sets itself.
 */
package com.beltezo.loan.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoanCardSelectLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
