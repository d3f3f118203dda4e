package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#setting_edit_common_activity}.
 * This class is auto-generated, do not modify.
 */
public final class SettingEditCommonActivityBinding implements ViewBinding {
  /**
   * Not final and public; getRoot returns whichever LinearLayout is currently stored in this
   * field.
   */
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
