/*
 * Serves the RelativeLayout held in popupShareGridviewItemRoot through getRoot; the field is
 * public and non-final, so it is set from outside.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupShareGridviewItemBinding implements ViewBinding {
  @NonNull
  public RelativeLayout popupShareGridviewItemRoot;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return popupShareGridviewItemRoot;
  }
}
