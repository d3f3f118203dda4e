/*
 * getRoot reads and returns the RelativeLayout in the public sharePreviewOfWebRoot field, which
 * code outside the class may reassign at any time.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SharePreviewOfWebBinding implements ViewBinding {
  @NonNull
  public RelativeLayout sharePreviewOfWebRoot;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return sharePreviewOfWebRoot;
  }
}
