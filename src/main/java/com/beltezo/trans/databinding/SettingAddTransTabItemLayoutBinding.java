package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#setting_add_trans_tab_item_layout}.
 * This class is auto-generated, do not modify.
 */
public final class SettingAddTransTabItemLayoutBinding implements ViewBinding {
  /**
   * Not final and public; getRoot returns whichever FrameLayout is currently stored in this field.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
