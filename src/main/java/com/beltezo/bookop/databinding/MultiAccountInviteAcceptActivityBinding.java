/*
 * Gives ViewBinding callers a RelativeLayout root: getRoot returns the public rootView field,
 * which is assigned from outside the class.
 */
package com.beltezo.bookop.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MultiAccountInviteAcceptActivityBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
