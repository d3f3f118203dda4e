package com.beltezo.trans.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.Panel;

/**
 * A view binding class for the view {@link R.layout#report_menu_v12}.
 * This class is auto-generated, do not modify.
 */
public final class ReportMenuV12Binding implements ViewBinding {
  /**
   * Public and not final; getRoot returns whichever Panel is currently held in this field.
   */
  @NonNull
  public Panel rootView;

  @Override
  @NonNull
  public Panel getRoot() {
    return rootView;
  }
}
