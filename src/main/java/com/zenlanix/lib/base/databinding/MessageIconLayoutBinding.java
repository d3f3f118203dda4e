/*
 * getRoot returns the View held in the mutable public messageIconLayoutRoot field; the class does
 * no lookup or inflation itself.
 */
package com.zenlanix.lib.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MessageIconLayoutBinding implements ViewBinding {
  @NonNull
  public View messageIconLayoutRoot;

  @Override
  @NonNull
  public View getRoot() {
    return messageIconLayoutRoot;
  }
}
