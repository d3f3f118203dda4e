/*
 * Exposes the ConstraintLayout held in the public, reassignable rootView field as this view
 * binding's root; getRoot returns that field unchanged.
 */
package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AddTransActivityV12Binding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
