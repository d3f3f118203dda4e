/*
 * Binding whose root is a BaseWebView; getRoot returns the public rootView field, typed as
 * BaseWebView rather than a plain View.
 */
package com.beltezo.bookop.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.webview.BaseWebView;

public final class SettingTianyiPanLoginActivityBinding implements ViewBinding {
  @NonNull
  public BaseWebView rootView;

  @Override
  @NonNull
  public BaseWebView getRoot() {
    return rootView;
  }

}
