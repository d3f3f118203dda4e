/*
 * Keeps a RelativeLayout in the public, non-final rootView field, and getRoot hands back that
 * reference as the ViewBinding root.
 */
package com.beltezo.babybook.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TargetClockInItemLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
