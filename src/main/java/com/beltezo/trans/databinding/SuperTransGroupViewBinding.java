/*
 * Uses a TransGroupView45H as the binding's root type, so getRoot returns that view rather than a
 * plain layout container.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.supertrans.v12.widget.TransGroupView45H;

public final class SuperTransGroupViewBinding implements ViewBinding {
  @NonNull
  public TransGroupView45H rootView;

  @Override
  @NonNull
  public TransGroupView45H getRoot() {
    return rootView;
  }
}
