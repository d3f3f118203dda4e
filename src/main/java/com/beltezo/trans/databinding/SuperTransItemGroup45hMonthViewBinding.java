/*
 * Exposes a TransGroupView45HDetail held in its public rootView field as the ViewBinding root
 * through getRoot, with no inflate or bind method.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.supertrans.v12.widget.TransGroupView45HDetail;

public final class SuperTransItemGroup45hMonthViewBinding implements ViewBinding {
  @NonNull
  public TransGroupView45HDetail rootView;

  @Override
  @NonNull
  public TransGroupView45HDetail getRoot() {
    return rootView;
  }
}
