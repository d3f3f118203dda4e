/*
 * getRoot returns whatever ExpandableListView is held in the public, mutable rootView field, which
 * this class never assigns itself.
 */
package com.beltezo.trans.databinding;

import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityFirstCategorySelectorV12Binding implements ViewBinding {
  @NonNull
  public ExpandableListView rootView;

  @Override
  @NonNull
  public ExpandableListView getRoot() {
    return rootView;
  }
}
