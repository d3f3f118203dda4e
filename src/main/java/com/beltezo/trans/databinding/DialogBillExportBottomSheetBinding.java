/*
 * Holds a ConstraintLayout in the public, reassignable root field, and getRoot returns whatever
 * view that field currently holds.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogBillExportBottomSheetBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
