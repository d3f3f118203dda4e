package com.beltezo.trans.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_list_nav_bar_v12}.
 * This class is auto-generated, do not modify.
 */
public final class ReportListNavBarV12Binding implements ViewBinding {
  /**
   * Public and not final, so getRoot returns whatever RelativeLayout was last stored here.
   */
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
