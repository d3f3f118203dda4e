/*
 * Exposes a RelativeLayout as the binding root; getRoot returns the public root field, which
 * nothing in this class assigns.
 */
package com.beltezo.trans.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NavTransWithEditLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout root;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
