package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_list_month_item_v12}.
 * This class is auto-generated, do not modify.
 */
public final class ReportListMonthItemV12Binding implements ViewBinding {
  /**
   * Not final and public; getRoot returns the FrameLayout currently held in this field.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
