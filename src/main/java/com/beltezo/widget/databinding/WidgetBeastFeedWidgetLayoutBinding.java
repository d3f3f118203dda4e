/*
 * getRoot returns the public, reassignable rootView LinearLayout; unlike the other bindings, this
 * one has no inflate or bind.
 */
package com.beltezo.widget.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WidgetBeastFeedWidgetLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
