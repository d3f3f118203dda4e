/*
 * Exposes a plain View root from a public, non-final field through getRoot, with no factory
 * methods.
 */
package com.beltezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MyCreditTaskHeaderViewBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
