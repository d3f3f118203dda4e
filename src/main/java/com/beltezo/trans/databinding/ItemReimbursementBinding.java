/*
 * Exposes the custom TransItemView as the binding root; getRoot returns the public rootView field
 * exactly as set.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.transitem.TransItemView;

/**
 * 报销页条目
 */
public final class ItemReimbursementBinding implements ViewBinding {
  @NonNull
  public TransItemView rootView;

  @Override
  @NonNull
  public TransItemView getRoot() {
    return rootView;
  }
}
