/*
 * Keeps a LinearLayout in the public rootView field, and getRoot returns that same reference to
 * satisfy ViewBinding.
 */
package com.beltezo.babybook.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemMomentStatusBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
