/*
 * Implements ViewBinding with a RecyclerView as the root; getRoot returns the public, reassignable
 * rootView field as it currently stands.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivitySuperEditTopSelectBinding implements ViewBinding {
  @NonNull
  public RecyclerView rootView;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }
}
