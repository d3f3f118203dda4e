/*
 * Exposes a FrameLayout root for ViewBinding through a public, non-final field that getRoot
 * returns as last assigned.
 */
package com.beltezo.bizbook.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MemberTagBottomDelViewBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
