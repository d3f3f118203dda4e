/*
 * Holds a single LinearLayout root; getRoot narrows the ViewBinding return type to LinearLayout
 * and returns the public rootView field.
 */
package com.beltezo.bookop.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingAutoBackupActivityBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
