/*
 * LinearLayout-rooted binding without child references; getRoot simply returns the current value
 * of the public rootView field.
 */
package com.beltezo.cloud.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemBasicGroupDataMultiEditBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
