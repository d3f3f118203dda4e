package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_list_item_head_v13}.
 * This class is auto-generated, do not modify.
 */
public final class ReportListItemHeadV13Binding implements ViewBinding {
  /**
   * Public and not final; getRoot hands back whatever LinearLayout is currently stored here.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
