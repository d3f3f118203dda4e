/*
 * Exposes a LinearLayout root for ViewBinding; getRoot returns the view last assigned to the
 * public rootView field.
 */
package com.beltezo.bookop.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingAccbookMemberItemV12Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
