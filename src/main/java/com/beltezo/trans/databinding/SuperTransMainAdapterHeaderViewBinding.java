/*
 * Presents a LinearLayout as the root of a ViewBinding. getRoot returns the public rootView field
 * without looking up any children.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SuperTransMainAdapterHeaderViewBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
