package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_trans_header_layout_v12}.
 * This class is auto-generated, do not modify.
 */
public final class ReportTransHeaderLayoutV12Binding implements ViewBinding {
  /**
   * Public and not final; getRoot returns the FrameLayout currently held in this field, unchanged.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
