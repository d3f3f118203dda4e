/*
 * Exposes a TotalGroupCategoryItemView kept in its public rootView field as the ViewBinding root
 * through getRoot; it has no inflate or bind method.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.supertrans.v12.widget.TotalGroupCategoryItemView;

public final class SuperTransItemGroup84hCategoryLayoutBinding implements ViewBinding {
  @NonNull
  public TotalGroupCategoryItemView rootView;

  @Override
  @NonNull
  public TotalGroupCategoryItemView getRoot() {
    return rootView;
  }
}
