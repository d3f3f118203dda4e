/*
 * Holds a LinearLayout as a view binding's root, and getRoot hands back the current value of the
 * public rootView field.
 */
package com.beltezo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FigureInputPanelBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
