/*
 * Serves the RelativeLayout held in superInputCellLayoutRoot through getRoot; because the field is
 * public and non-final, other code decides what it holds.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SuperInputCellLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout superInputCellLayoutRoot;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return superInputCellLayoutRoot;
  }
}
