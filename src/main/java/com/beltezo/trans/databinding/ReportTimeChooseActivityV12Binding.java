package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_time_choose_activity_v12}.
 * This class is auto-generated, do not modify.
 */
public final class ReportTimeChooseActivityV12Binding implements ViewBinding {
  /**
   * Public and not final; getRoot hands back whatever LinearLayout is currently stored in this
   * field.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
