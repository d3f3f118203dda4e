/*
 * Exposes a FrameLayout as the ViewBinding root; rootView is public and non-final, and getRoot
 * returns it as it stands.
 */
package com.beltezo.account.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class VerifyIdentityActivityBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
