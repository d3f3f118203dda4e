/*
 * getRoot returns whatever has been assigned to the public rootView field; nothing in this class
 * sets it.
 */
package com.beltezo.cloud.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SuiUiCenterRoundToastTipLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
