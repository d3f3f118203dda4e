package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_list_item_v13}.
 * This class is auto-generated, do not modify.
 */
public final class ReportListItemV13Binding implements ViewBinding {
  /**
   * Public and not final, so getRoot returns whichever FrameLayout was last stored here.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
