/*
 * Holds a ConstraintLayout root in a public, non-final field; getRoot returns whatever that field
 * currently references.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCloudTransExportBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
