/*
 * Returns the RelativeLayout stored in the public, non-final sharePreviewOfLongImgRoot field from
 * getRoot, with no view lookup performed here.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SharePreviewOfLongImgBinding implements ViewBinding {
  @NonNull
  public RelativeLayout sharePreviewOfLongImgRoot;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return sharePreviewOfLongImgRoot;
  }
}
