/*
 * Implements ViewBinding over a single LinearLayout; getRoot simply hands back whatever the public
 * rootView field currently holds.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivitySuperEditTopBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
