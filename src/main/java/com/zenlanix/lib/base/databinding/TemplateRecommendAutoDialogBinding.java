/*
 * Returns the LinearLayout kept in the public, non-final templateRecommendAutoDialogRoot field
 * from getRoot, without any inflation or ID search in this class.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TemplateRecommendAutoDialogBinding implements ViewBinding {
  @NonNull
  public LinearLayout templateRecommendAutoDialogRoot;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return templateRecommendAutoDialogRoot;
  }
}
