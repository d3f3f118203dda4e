/*
 * Binds only a LinearLayout root: the public rootView field is returned unchanged by getRoot, and
 * no child views are referenced.
 */
package com.beltezo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BottomBoardListItemNewsFooterLayoutV12Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
