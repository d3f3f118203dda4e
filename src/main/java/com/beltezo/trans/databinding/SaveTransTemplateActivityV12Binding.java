package com.beltezo.trans.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the view {@link R.layout#save_trans_template_activity_v12}.
 * This class is auto-generated, do not modify.
 */
public final class SaveTransTemplateActivityV12Binding implements ViewBinding {
  /**
   * Public and not final; getRoot returns whatever FrameLayout is currently stored in this field.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
