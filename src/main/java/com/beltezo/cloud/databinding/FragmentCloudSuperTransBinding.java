/*
 * Holds a RelativeLayout root and returns it from getRoot, the one method ViewBinding asks an
 * implementation for.
 */
package com.beltezo.cloud.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentCloudSuperTransBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
