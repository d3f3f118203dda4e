/*
 * Keeps a RelativeLayout in the public, assignable rootView field, and getRoot returns that same
 * reference for ViewBinding callers.
 */
package com.beltezo.babybook.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EditMoreTargetActionBarBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
