/*
 * Holds a ViewPager root in a public, non-final field that getRoot returns unchanged, with no
 * factory methods.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class NewsFollowingActivityBinding implements ViewBinding {
  @NonNull
  public ViewPager rootView;

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }
}
