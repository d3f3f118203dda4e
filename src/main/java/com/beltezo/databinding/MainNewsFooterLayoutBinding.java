/*
 * ViewBinding holder whose root is typed as MainNewsFooterLayout, so getRoot hands callers that
 * type directly, without a cast, from the public rootView field.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.main.mainhiddenboard.MainNewsFooterLayout;

public final class MainNewsFooterLayoutBinding implements ViewBinding {
  @NonNull
  public MainNewsFooterLayout rootView;

  @Override
  @NonNull
  public MainNewsFooterLayout getRoot() {
    return rootView;
  }
}
