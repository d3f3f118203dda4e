/*
 * Exposes a LinearLayout root through getRoot; rootView is never assigned here, so the creator
 * sets it.
 */
package com.beltezo.bizbook.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WheelviewAccountItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
