package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_share_default_header}.
 * This class is auto-generated, do not modify.
 */
public final class ReportShareDefaultHeaderBinding implements ViewBinding {
  /**
   * Not final and public; getRoot returns the LinearLayout currently held in this field.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
