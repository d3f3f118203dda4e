/*
 * Holds a ScrollView as the root of a view binding; getRoot returns whatever the mutable rootView
 * field currently holds.
 */
package com.beltezo.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentBudgetCardListItemsBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
