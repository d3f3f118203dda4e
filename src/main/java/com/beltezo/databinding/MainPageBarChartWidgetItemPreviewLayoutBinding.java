/*
 * ViewBinding holder for a RelativeLayout root; getRoot narrows its return type to RelativeLayout
 * and returns the public rootView field.
 */
package com.beltezo.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MainPageBarChartWidgetItemPreviewLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
