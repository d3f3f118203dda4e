/*
 * Wraps a plain View root for ViewBinding; getRoot returns the public rootView field, which
 * nothing here assigns.
 */
package com.beltezo.trans.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonAddTransDropMenuBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
