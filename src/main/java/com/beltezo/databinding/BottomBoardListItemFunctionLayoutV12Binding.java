/*
 * Exposes a RelativeLayout root via the public rootView field; getRoot returns it as stored, and
 * the class binds no child views at all.
 */
package com.beltezo.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomBoardListItemFunctionLayoutV12Binding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
