/*
 * Implements ViewBinding around a LinearLayout root; getRoot just returns the public rootView
 * field, whose value comes from outside this class.
 */
package com.beltezo.bookop.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UpgradeForShareAccbookActivityBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
