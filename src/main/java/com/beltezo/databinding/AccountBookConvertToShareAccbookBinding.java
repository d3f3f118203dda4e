/*
 * Wraps a RelativeLayout root in a public mutable field, which getRoot returns directly; the class
 * itself never inflates or assigns it.
 */
package com.beltezo.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AccountBookConvertToShareAccbookBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
