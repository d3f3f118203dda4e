/*
 * Binding with a CardView root only; getRoot returns the public rootView field, which is not
 * final.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ItemRolePermissionLayoutBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
