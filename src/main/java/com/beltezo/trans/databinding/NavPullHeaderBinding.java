/*
 * Keeps an untyped View in rootView and returns it from getRoot; the class itself never assigns
 * the field.
 */
package com.beltezo.trans.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NavPullHeaderBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
