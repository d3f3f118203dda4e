/*
 * Holds only a LinearLayout root; getRoot returns the rootView field, which is public and not
 * final.
 */
package com.beltezo.cloud.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemBasicDataMultiEditBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
