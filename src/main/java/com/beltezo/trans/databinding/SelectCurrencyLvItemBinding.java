package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#select_currency_lv_item}.
 * This class is auto-generated, do not modify.
 */
public final class SelectCurrencyLvItemBinding implements ViewBinding {
  /**
   * Public and not final, so getRoot returns whatever LinearLayout was last stored here.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
