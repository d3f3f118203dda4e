/*
 * Exposes a TextView root read from the public selectDialogItemRoot field; getRoot performs no
 * inflation and just returns the stored reference.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SelectDialogItemBinding implements ViewBinding {
  @NonNull
  public TextView selectDialogItemRoot;

  @Override
  @NonNull
  public TextView getRoot() {
    return selectDialogItemRoot;
  }
}
