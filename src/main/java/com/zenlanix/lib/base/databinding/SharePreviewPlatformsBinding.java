/*
 * Serves the LinearLayout held in sharePreviewPlatformsRoot through getRoot; the field is public
 * and non-final, so other code is free to replace it.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SharePreviewPlatformsBinding implements ViewBinding {
  @NonNull
  public LinearLayout sharePreviewPlatformsRoot;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return sharePreviewPlatformsRoot;
  }
}
