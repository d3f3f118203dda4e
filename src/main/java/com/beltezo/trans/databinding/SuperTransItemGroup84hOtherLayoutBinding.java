/*
 * Exposes a TotalGroupYearItemView as the root of a ViewBinding. getRoot returns the public
 * rootView field as it currently stands.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.supertrans.v12.widget.TotalGroupYearItemView;

public final class SuperTransItemGroup84hOtherLayoutBinding implements ViewBinding {
  @NonNull
  public TotalGroupYearItemView rootView;

  @Override
  @NonNull
  public TotalGroupYearItemView getRoot() {
    return rootView;
  }
}
