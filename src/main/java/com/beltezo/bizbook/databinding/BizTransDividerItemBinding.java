package com.beltezo.bizbook.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding that exposes only its root view.
 */
public final class BizTransDividerItemBinding implements ViewBinding {
  /**
   * This field is public and non-final. getRoot returns its current value.
   */
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

}
