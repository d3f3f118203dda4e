package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_filter_activity_v12}.
 * This class is auto-generated, do not modify.
 */
public final class ReportFilterActivityV12Binding implements ViewBinding {
  /**
   * Public and not final, so getRoot returns whatever LinearLayout was last stored here.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
