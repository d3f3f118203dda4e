/*
 * Wraps a LinearLayout root for ViewBinding: getRoot returns the public, non-final rootView field,
 * which nothing in this class assigns.
 */
package com.beltezo.trans.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CreditorTransListHeaderConspectusBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
