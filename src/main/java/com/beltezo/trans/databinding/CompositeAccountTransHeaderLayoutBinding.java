/*
 * Gives ViewBinding a ScrollView root; getRoot returns the public, non-final rootView field, which
 * this class never assigns.
 */
package com.beltezo.trans.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CompositeAccountTransHeaderLayoutBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
