/*
 * Stores a TextView as its root in a public, reassignable field, and getRoot returns that field
 * unchanged.
 */
package com.beltezo.babybook.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemGrowLineTodayBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
