/*
 * Holds a LinearLayout in the public, non-final rootView field, and getRoot returns that field
 * unchanged.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DynamicTransHeaderLayoutV12Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
