/*
 * Returns the LinearLayout stored in notificationHeadsupRoot from getRoot; the field is public and
 * non-final, so other code sets it.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NotificationHeadsupLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout notificationHeadsupRoot;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return notificationHeadsupRoot;
  }
}
