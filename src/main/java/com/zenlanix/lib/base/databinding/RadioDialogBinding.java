/*
 * Returns the LinearLayout kept in the public, mutable radioDialogRoot field from getRoot, without
 * any view lookup of its own.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RadioDialogBinding implements ViewBinding {
  @NonNull
  public LinearLayout radioDialogRoot;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return radioDialogRoot;
  }
}
