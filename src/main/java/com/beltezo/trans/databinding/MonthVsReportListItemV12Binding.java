/*
 * Exposes a LinearLayout root through ViewBinding; getRoot returns the mutable public root field
 * as callers set it.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MonthVsReportListItemV12Binding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
