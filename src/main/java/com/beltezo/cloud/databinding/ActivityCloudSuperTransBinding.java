/*
 * Stores a RelativeLayout root in a public, non-final field and returns that same reference from
 * getRoot.
 */
package com.beltezo.cloud.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCloudSuperTransBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
