package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#setting_currency_select_activity}.
 * This class is auto-generated, do not modify.
 */
public final class SettingCurrencySelectActivityBinding implements ViewBinding {
  /**
   * Public and not final, so getRoot returns whatever FrameLayout was most recently stored here.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
