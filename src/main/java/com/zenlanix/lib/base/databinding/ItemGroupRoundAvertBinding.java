/*
 * Exposes a CircleImageView as the binding root; getRoot hands back whatever reference the mutable
 * public rootView field holds.
 */
package com.zenlanix.lib.base.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.imageview.CircleImageView;

public final class ItemGroupRoundAvertBinding implements ViewBinding {
  @NonNull
  public CircleImageView rootView;

  @Override
  @NonNull
  public CircleImageView getRoot() {
    return rootView;
  }
}
