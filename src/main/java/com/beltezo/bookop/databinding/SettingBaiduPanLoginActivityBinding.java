/*
 * Uses a BaseWebView as the whole binding root; getRoot returns the public rootView field, so
 * callers get the web view directly.
 */
package com.beltezo.bookop.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.webview.BaseWebView;

public final class SettingBaiduPanLoginActivityBinding implements ViewBinding {
  @NonNull
  public BaseWebView rootView;

  @Override
  @NonNull
  public BaseWebView getRoot() {
    return rootView;
  }

}
