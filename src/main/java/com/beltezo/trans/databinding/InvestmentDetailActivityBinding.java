/*
 * Binding with a RelativeLayout root; getRoot simply returns the public, reassignable rootView
 * field with no lookup.
 */
package com.beltezo.trans.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 投资详情界面
 */
public final class InvestmentDetailActivityBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
