/*
 * Holds a FrameLayout in a public field and returns it as the ViewBinding root through getRoot.
 */
package com.beltezo.widget.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UiKitCommonTopBoardLayoutBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
