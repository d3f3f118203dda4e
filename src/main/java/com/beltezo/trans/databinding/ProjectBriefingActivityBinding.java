/*
 * Implements ViewBinding for a ScrollView root: getRoot returns the public, reassignable rootView
 * field as it currently stands.
 */
package com.beltezo.trans.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProjectBriefingActivityBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
