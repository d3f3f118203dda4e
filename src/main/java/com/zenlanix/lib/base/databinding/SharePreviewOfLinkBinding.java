/*
 * getRoot returns the LinearLayout in the public sharePreviewOfLinkRoot field, which stays mutable
 * and is filled from outside the class.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SharePreviewOfLinkBinding implements ViewBinding {
  @NonNull
  public LinearLayout sharePreviewOfLinkRoot;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return sharePreviewOfLinkRoot;
  }
}
