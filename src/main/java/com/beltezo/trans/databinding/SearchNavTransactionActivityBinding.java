package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#search_nav_transaction_activity}.
 * This class is auto-generated, do not modify.
 */
public final class SearchNavTransactionActivityBinding implements ViewBinding {
  /**
   * Public and not final; getRoot hands back the FrameLayout currently held in this field.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
