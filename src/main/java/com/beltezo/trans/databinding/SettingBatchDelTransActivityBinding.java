package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#setting_batch_del_trans_activity}.
 * This class is auto-generated, do not modify.
 */
public final class SettingBatchDelTransActivityBinding implements ViewBinding {
  /**
   * Public and not final; getRoot returns whatever LinearLayout is currently stored in this field.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
