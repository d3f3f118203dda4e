/*
 * Binding with a CardView root and no child views; getRoot returns the public, reassignable
 * rootView field.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemAddRoleLayoutBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
