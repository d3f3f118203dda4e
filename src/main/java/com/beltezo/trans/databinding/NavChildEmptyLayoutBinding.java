/*
 * Holds a LinearLayout as the ViewBinding root and returns it from getRoot; no code in the class
 * assigns the field.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NavChildEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
