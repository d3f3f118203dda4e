/*
 * Wraps a ScrollView root as a ViewBinding; getRoot returns the public rootView field without
 * inflating or checking anything.
 */
package com.beltezo.loan.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LoanCreditCardListActivityBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

}
