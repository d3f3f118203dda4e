/*
 * Holds a NestedScrollView in a public, reassignable field and returns it unchanged as the
 * ViewBinding root from getRoot.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class SettingNoticeRemindActivityV12Binding implements ViewBinding {
  @NonNull
  public NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
