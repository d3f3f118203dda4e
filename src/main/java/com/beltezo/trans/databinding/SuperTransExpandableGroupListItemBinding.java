/*
 * Holds a RelativeLayout root for a list item layout and returns it from getRoot, exposing no
 * child views.
 */
package com.beltezo.trans.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SuperTransExpandableGroupListItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
