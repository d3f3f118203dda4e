/*
 * getRoot hands back the RelativeLayout held in the public transListAdCardViewLayoutRoot field,
 * which remains assignable by any code holding the binding.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TransListAdCardViewLayoutBinding implements ViewBinding {
  @NonNull
  public RelativeLayout transListAdCardViewLayoutRoot;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return transListAdCardViewLayoutRoot;
  }
}
