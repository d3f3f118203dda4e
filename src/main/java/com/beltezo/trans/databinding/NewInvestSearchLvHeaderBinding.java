/*
 * Holds a single TextView as the binding root; getRoot returns the public root field, which no
 * code in the class assigns.
 */
package com.beltezo.trans.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NewInvestSearchLvHeaderBinding implements ViewBinding {
  @NonNull
  public TextView root;

  @NonNull
  @Override
  public TextView getRoot() {
    return root;
  }
}
