/*
 * Holds a TextView that serves as the whole root view and returns it from getRoot.
 */
package com.beltezo.trans.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TransItemBudgetTypeTitleV12Binding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
