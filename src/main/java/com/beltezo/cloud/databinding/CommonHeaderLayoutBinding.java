/*
 * Holds a RelativeLayout root and returns it from getRoot, the single accessor ViewBinding
 * requires of an implementation.
 */
package com.beltezo.cloud.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonHeaderLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
