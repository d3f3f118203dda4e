/*
 * Uses a SelectCell as the entire root view, which getRoot returns typed as SelectCell for direct
 * use.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.v12.SelectCell;

public final class TransItemBudgetTypeItemV12Binding implements ViewBinding {
  @NonNull
  public SelectCell rootView;

  @Override
  @NonNull
  public SelectCell getRoot() {
    return rootView;
  }
}
