/*
 * getRoot hands back the RelativeLayout stored in the public, reassignable
 * singleChoiceItemViewRoot field, with no bind step inside this class.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SingleChoiceItemViewBinding implements ViewBinding {
  @NonNull
  public RelativeLayout singleChoiceItemViewRoot;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return singleChoiceItemViewRoot;
  }
}
