package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#search_currency_activity}.
 * This class is auto-generated, do not modify.
 */
public final class SearchCurrencyActivityBinding implements ViewBinding {
  /**
   * Not final and public, so getRoot returns whichever FrameLayout was last stored here.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
