/*
 * Wraps a TotalGroupTimeItemView as a ViewBinding root. getRoot returns the public rootView field
 * as its stored value, typed as that view class.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.supertrans.v12.widget.TotalGroupTimeItemView;

public final class SuperTransSubGroupViewBinding implements ViewBinding {
  @NonNull
  public TotalGroupTimeItemView rootView;

  @Override
  @NonNull
  public TotalGroupTimeItemView getRoot() {
    return rootView;
  }
}
