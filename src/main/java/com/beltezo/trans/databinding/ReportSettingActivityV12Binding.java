package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_setting_activity_v12}.
 * This class is auto-generated, do not modify.
 */
public final class ReportSettingActivityV12Binding implements ViewBinding {
  /**
   * Public and not final, so getRoot returns whatever FrameLayout was last stored here.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
