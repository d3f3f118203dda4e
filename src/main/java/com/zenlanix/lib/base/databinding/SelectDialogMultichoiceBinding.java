/*
 * getRoot returns the CheckedTextView stored in the public, non-final selectDialogMultichoiceRoot
 * field, so whoever holds the binding can swap it.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SelectDialogMultichoiceBinding implements ViewBinding {
  @NonNull
  public CheckedTextView selectDialogMultichoiceRoot;

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return selectDialogMultichoiceRoot;
  }
}
