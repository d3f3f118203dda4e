/*
 * getRoot reads the public pageLoadPullFooterRoot field and returns that LinearLayout; the class
 * neither inflates nor binds views on its own.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PageLoadPullFooterViewBinding implements ViewBinding {
  @NonNull
  public LinearLayout pageLoadPullFooterRoot;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return pageLoadPullFooterRoot;
  }
}
