/*
 * Holds a RelativeLayout root for ViewBinding; getRoot returns the public rootView field, which
 * this class never assigns.
 */
package com.beltezo.trans.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonDataSearchFootV12Binding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
