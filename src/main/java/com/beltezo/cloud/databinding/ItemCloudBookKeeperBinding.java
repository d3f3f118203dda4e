/*
 * Binding with just a LinearLayout root; getRoot hands back the public rootView field without
 * inflating or checking anything.
 */
package com.beltezo.cloud.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCloudBookKeeperBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
