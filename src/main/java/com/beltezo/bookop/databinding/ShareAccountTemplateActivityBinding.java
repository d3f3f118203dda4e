/*
 * Provides a RelativeLayout as the ViewBinding root; getRoot returns the public rootView field,
 * which no code in this class sets.
 */
package com.beltezo.bookop.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareAccountTemplateActivityBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
