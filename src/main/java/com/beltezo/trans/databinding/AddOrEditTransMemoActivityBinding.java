/*
 * Exposes the ScrollView held in the public, reassignable rootView field as this view binding's
 * root; getRoot returns that field unchanged.
 */
package com.beltezo.trans.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AddOrEditTransMemoActivityBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
