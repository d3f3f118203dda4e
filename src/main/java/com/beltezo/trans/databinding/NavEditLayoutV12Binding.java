/*
 * Exposes a LinearLayout root for ViewBinding; getRoot returns the public root field, which
 * nothing here assigns.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NavEditLayoutV12Binding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
