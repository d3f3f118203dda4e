/*
 * getRoot returns the LinearLayout in the public, reassignable pageRefreshHeaderRoot field, with
 * no inflate or bind step in this class.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PageRefreshHeaderViewBinding implements ViewBinding {
  @NonNull
  public LinearLayout pageRefreshHeaderRoot;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return pageRefreshHeaderRoot;
  }
}
