/*
 * getRoot hands back whatever View is currently stored in the public messageIconLayout2Root field,
 * which any caller may assign.
 */
package com.zenlanix.lib.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MessageIconLayout2Binding implements ViewBinding {
  @NonNull
  public View messageIconLayout2Root;

  @Override
  @NonNull
  public View getRoot() {
    return messageIconLayout2Root;
  }
}
