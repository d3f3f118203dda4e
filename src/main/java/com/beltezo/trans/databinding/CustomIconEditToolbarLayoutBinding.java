/*
 * Wraps a RelativeLayout kept in the public, reassignable root field, and getRoot returns whatever
 * that field currently holds.
 */
package com.beltezo.trans.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomIconEditToolbarLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
