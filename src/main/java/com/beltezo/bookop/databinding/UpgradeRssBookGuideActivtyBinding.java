/*
 * Exposes a LinearLayout root via ViewBinding; getRoot returns the public rootView field, which
 * the class itself never assigns.
 */
package com.beltezo.bookop.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UpgradeRssBookGuideActivtyBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
