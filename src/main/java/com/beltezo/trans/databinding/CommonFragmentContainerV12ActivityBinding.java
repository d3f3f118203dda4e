/*
 * Implements ViewBinding over a FrameLayout root: getRoot returns the public, non-final rootView
 * field, which nothing in this class assigns.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonFragmentContainerV12ActivityBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
