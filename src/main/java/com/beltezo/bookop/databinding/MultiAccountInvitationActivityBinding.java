/*
 * Wraps a RelativeLayout root for the ViewBinding interface; getRoot returns the public rootView
 * field as currently assigned.
 */
package com.beltezo.bookop.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MultiAccountInvitationActivityBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
