package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#report_time_choose_dialog_v12}.
 * This class is auto-generated, do not modify.
 */
public final class ReportTimeChooseDialogV12Binding implements ViewBinding {
  /**
   * Not final and public, so getRoot returns whichever LinearLayout was most recently stored here.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
