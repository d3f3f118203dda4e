/*
 * Implements ViewBinding over a RelativeLayout root held in a public, mutable field, with no child
 * view references exposed.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class YearReportScreebshotShareLogoBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
