package com.beltezo.trans.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#setting_batch_del_trans_filter_activity}.
 * This class is auto-generated, do not modify.
 */
public final class SettingBatchDelTransFilterActivityBinding implements ViewBinding {
  /**
   * Not final and public, so getRoot returns whichever ScrollView was most recently stored here.
   */
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
