/*
 * Exposes a RelativeLayout root through getRoot, reading it from the public messageIconLayout3Root
 * field, which stays open to outside assignment.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MessageIconLayout3Binding implements ViewBinding {
  @NonNull
  public RelativeLayout messageIconLayout3Root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return messageIconLayout3Root;
  }
}
