/*
 * getRoot returns the LinearLayout currently stored in the public popupSharePanelRoot field, which
 * outside code can replace at will.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupSharePanelBinding implements ViewBinding {
  @NonNull
  public LinearLayout popupSharePanelRoot;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return popupSharePanelRoot;
  }
}
