/*
 * Exposes a TotalGroupHourItemView kept in its public rootView field as the ViewBinding root
 * through getRoot, without an inflate or bind method.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.supertrans.v12.widget.TotalGroupHourItemView;

public final class SuperTransItemGroup84hHourLayoutBinding implements ViewBinding {
  @NonNull
  public TotalGroupHourItemView rootView;

  @Override
  @NonNull
  public TotalGroupHourItemView getRoot() {
    return rootView;
  }
}
