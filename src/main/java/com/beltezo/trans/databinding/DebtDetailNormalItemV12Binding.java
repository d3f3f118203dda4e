/*
 * Stores a FrameLayout in the public, reassignable root field, and getRoot returns whatever that
 * field holds at the time.
 */
package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DebtDetailNormalItemV12Binding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
