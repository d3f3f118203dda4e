/*
 * Stores the binding's LinearLayout root and returns that same reference whenever getRoot is
 * called.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TransSharePreviewSectionLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
