/*
 * Exposes a plain View root for ViewBinding through a public, non-final field that getRoot returns
 * as last assigned.
 */
package com.beltezo.bizbook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MergeCircleIconBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
