package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#setting_currency_rate_edit_activity}.
 * This class is auto-generated, do not modify.
 */
public final class SettingCurrencyRateEditActivityBinding implements ViewBinding {
  /**
   * Public and not final; getRoot hands back the LinearLayout currently held in this field.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
