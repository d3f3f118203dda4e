/*
 * Wraps a RelativeLayout root as a ViewBinding; getRoot gives back rootView as stored, with no
 * inflation done here.
 */
package com.beltezo.loan.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayVideoUploadSuccessBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
