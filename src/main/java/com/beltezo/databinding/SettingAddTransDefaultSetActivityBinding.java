/*
 * Implements the ViewBinding contract with a ViewPager as the root; getRoot returns the current
 * value of the public rootView field.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class SettingAddTransDefaultSetActivityBinding implements ViewBinding {
  @NonNull
  public ViewPager rootView;

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }
}
