package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_share_dialog}.
 * This class is auto-generated, do not modify.
 */
public final class ReportShareDialogBinding implements ViewBinding {
  /**
   * Public and not final, so getRoot returns whichever LinearLayout was last stored here.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
