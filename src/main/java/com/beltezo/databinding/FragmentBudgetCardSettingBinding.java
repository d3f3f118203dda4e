/*
 * Holds a plain View as a view binding's root; getRoot returns the current value of the public
 * rootView field.
 */
package com.beltezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentBudgetCardSettingBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
