/*
 * ViewBinding holder typed only as View; getRoot returns whatever the public, reassignable
 * rootView field currently references.
 */
package com.beltezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MainDrawerLayoutV12Binding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
