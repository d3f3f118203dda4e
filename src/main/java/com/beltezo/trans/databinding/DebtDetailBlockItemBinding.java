/*
 * Keeps a plain View in the public root field, and getRoot returns whatever that field holds.
 */
package com.beltezo.trans.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DebtDetailBlockItemBinding implements ViewBinding {
  @NonNull
  public View root;

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
