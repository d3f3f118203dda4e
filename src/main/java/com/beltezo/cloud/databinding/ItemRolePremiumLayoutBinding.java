/*
 * Wraps a CardView root and no child views; getRoot returns rootView, which callers may reassign.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemRolePremiumLayoutBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
