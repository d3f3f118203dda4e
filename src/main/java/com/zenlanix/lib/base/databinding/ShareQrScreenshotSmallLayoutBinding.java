/*
 * getRoot returns the LinearLayout kept in the public shareQrScreenshotSmallRoot field, which is
 * mutable and set by code outside the class.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareQrScreenshotSmallLayoutBinding implements ViewBinding {
  @NonNull
  public LinearLayout shareQrScreenshotSmallRoot;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return shareQrScreenshotSmallRoot;
  }
}
