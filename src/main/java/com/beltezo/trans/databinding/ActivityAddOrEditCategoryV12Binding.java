/*
 * Keeps a LinearLayoutCompat root in a public non-final field, and getRoot returns that reference,
 * typed as LinearLayoutCompat, as the ViewBinding root.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class ActivityAddOrEditCategoryV12Binding implements ViewBinding {
  @NonNull
  public LinearLayoutCompat rootView;

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
