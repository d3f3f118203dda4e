/*
 * Wraps a RelativeLayout root for ViewBinding; getRoot returns the public rootView field without
 * creating or finding any view itself.
 */
package com.beltezo.bookop.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareAccountBookActivityBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
