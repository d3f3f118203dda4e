/*
 * Gives ViewBinding a FlowLayout root: getRoot returns the public, non-final rootView field, which
 * this class never assigns.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.FlowLayout;

public final class BasicItemTabLayoutV12Binding implements ViewBinding {
  @NonNull
  public FlowLayout rootView;

  @Override
  @NonNull
  public FlowLayout getRoot() {
    return rootView;
  }
}
