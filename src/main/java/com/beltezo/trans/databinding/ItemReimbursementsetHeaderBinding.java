/*
 * Binding with a LinearLayout root; getRoot simply returns the public, reassignable rootView field
 * without any view lookup.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 报销集条目头
 */
public final class ItemReimbursementsetHeaderBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
